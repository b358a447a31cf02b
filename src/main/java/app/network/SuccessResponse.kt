/*
 * Holds the decoded body, which may be null, together with the status code and headers.
 */
package app.network

import io.swagger.client.infrastructure.ResponseType

class SuccessResponse<T>(val body: T, val code: Int = -1, val headers: Map<String, List<String>> = mapOf()) : ApiResponse<T>(ResponseType.Success)
