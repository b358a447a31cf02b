package io.swagger.client.models

/**
 * @param title error title
 * @param status error status
 * @param detail error description
 */
data class ErrorResponse (
    /* error title */
    val title: String? = null,
    /* error status */
    val status: String? = null,
    /* error description */
    val detail: String? = null
)
