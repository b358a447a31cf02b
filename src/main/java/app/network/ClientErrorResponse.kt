/*
 * Wraps a client-error reply: raw body text, status code and headers, with the code defaulting to
 * -1.
 */
package app.network

import io.swagger.client.infrastructure.ResponseType

class ClientErrorResponse<T>(val body: Any? = null, val code: Int = -1, val headers: Map<String, List<String>> = mapOf()) : ApiResponse<T>(ResponseType.ClientError)
