/*
 * Holds a release date and a map from string keys to lists of note lines, with value equality over
 * both fields. It is read and written through its Moshi adapter.
 */
package com.soldelor.oblalin.repository.fwupgrade

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReleaseNotes (
    val releaseDate: String,
    val notes: Map<String, List<String>>
){

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReleaseNotes) return false

        if (releaseDate != other.releaseDate) return false
        if (notes != other.notes) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination: the hash is 31 times the date's hash plus the map's
        // hash.
        var result = releaseDate.hashCode()
        result = 31 * result + notes.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReleaseNotes(" +
                "releaseDate=" + releaseDate +
                ", notes=" + notes +
                ')'.toString()
    }
}
