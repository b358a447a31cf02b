package io.swagger.client.infrastructure

/**
 * The HTTP methods a request can use.
 */
enum class RequestMethod {
    /**
     * These cover every method RequestConfig can take; a firmware download uses GET.
     */
    GET, DELETE, HEAD, OPTIONS, PATCH, POST, PUT
}
