/*
 * Holds only the status code and headers, is tagged Redirection, and is what ApiClient returns for
 * redirects.
 */
package app.network

import io.swagger.client.infrastructure.ResponseType

class EmptyResponse<T>(val code: Int = -1, val headers: Map<String, List<String>> = mapOf()) : ApiResponse<T>(ResponseType.Redirection)
