/*
 * Release notes for one language, held as an array of note strings.
 */
package io.swagger.client.models

data class ReleaseNotesInner (
    val language: String? = null,
    val notes: Array<String>? = null
)
