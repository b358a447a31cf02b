/*
 * User feedback payload with app, phone and OS details and the products it concerns; every field
 * is nullable.
 */
package io.swagger.client.models

data class Feedback (
    val products: Array<Product>? = null,
    val appVersion: String? = null,
    val phoneModel: String? = null,
    val operatingSystem: String? = null,
    val operatingSystemVersion: String? = null,
    val feedback: String? = null
)
