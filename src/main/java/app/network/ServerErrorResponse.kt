/*
 * Wraps a non-success reply that was not matched earlier, and unlike the other wrappers its
 * headers have no default.
 */
package app.network

import io.swagger.client.infrastructure.ResponseType

class ServerErrorResponse<T>(val errorMessage: String? = null, val errorBody: Any? = null, val code: Int = -1, val headers: Map<String, List<String>>) : ApiResponse<T>(ResponseType.ServerError)
