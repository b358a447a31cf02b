/*
 * Base of the response wrappers that ApiClient.request returns, each one tagged with its
 * ResponseType.
 */
package app.network

import io.swagger.client.infrastructure.ResponseType

abstract class ApiResponse<T>(val responseType: ResponseType) {
}
