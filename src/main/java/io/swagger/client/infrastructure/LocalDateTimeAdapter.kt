/*
 * Moshi adapter that maps second-precision date-time strings, with no zone or fraction, to
 * java.util.Date and back.
 */
package io.swagger.client.infrastructure

import java.text.SimpleDateFormat
import java.util.Date

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LocalDateTimeAdapter {
    /**
     * Parsing uses the default time zone, and text that does not match throws ParseException.
     */
    @FromJson fun fromJson(value: String): Date =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(value)

    @ToJson
    fun toJson(value: Date) : String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(value)
    }
}
