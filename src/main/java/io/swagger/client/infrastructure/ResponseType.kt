package io.swagger.client.infrastructure

/**
 * The category of an HTTP response, by status code class.
 */
enum class ResponseType {
    /**
     * Informational is 1xx, Success 2xx, Redirection 3xx, ClientError 4xx and ServerError 5xx.
     */
    Success, Informational, Redirection, ClientError, ServerError
}
