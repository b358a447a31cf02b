/*
 * Carries the status text, code and headers, tagged Informational, and is returned by ApiClient
 * for informational statuses.
 */
package app.network

import io.swagger.client.infrastructure.ResponseType

class RedirectionResponse<T>(val statusText: String, val code: Int = -1, val headers: Map<String, List<String>> = mapOf()) : ApiResponse<T>(ResponseType.Informational)
