/*
 * Firmware release for one model: file path, checksum and its algorithm, release date kept as a
 * raw string, and per-language notes.
 */
package io.swagger.client.models

data class FirmwareRelease (
    val modelCode: String? = null,
    val version: String? = null,
    val firmwarePath: String? = null,
    val checksum: String? = null,
    val checksumAlg: ChecksumAlg? = null,
    val releaseDate: String? = null,
    val releaseNotes: Array<ReleaseNotesInner>? = null
) {

    /**
     * Each constant's name equals its value string, so name-based enum mapping reads and writes
     * the same text.
     */
    enum class ChecksumAlg(val value: String){
        md5("md5"),
        sha1("sha1"),
        sha256("sha256");
    }
}
