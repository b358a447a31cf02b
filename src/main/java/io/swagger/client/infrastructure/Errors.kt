package io.swagger.client.infrastructure

/**
 * Thrown for a 4xx response; the message is the response body.
 */
class ClientException(message: String) : RuntimeException(message)

/**
 * Thrown for a 5xx response.
 */
class ServerException(message: String) : RuntimeException(message)
