/*
 * Pairs a device model code with a firmware version; both are nullable.
 */
package io.swagger.client.models

data class Product (
    val modelCode: String? = null,
    val firmwareVersion: String? = null
)
