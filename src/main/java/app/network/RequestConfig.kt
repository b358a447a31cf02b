/*
 * Describes one call: the method, the path under baseUrl, extra headers and multi-valued query
 * parameters.
 */
package app.network

import io.swagger.client.infrastructure.RequestMethod

data class RequestConfig (val method: RequestMethod, val path: String, val headers: Map<String,String> = mapOf(), val query: Map<String, List<String>> = mapOf()
)
