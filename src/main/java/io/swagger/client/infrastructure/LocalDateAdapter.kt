/*
 * Moshi adapter that maps year-month-day JSON strings to java.util.Date and back, creating a new
 * formatter on each call.
 */
package io.swagger.client.infrastructure

import java.text.SimpleDateFormat
import java.util.Date

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LocalDateAdapter {

    @FromJson
    fun fromJson(value: String): Date {
        // Parsing uses the default time zone, so the time is local midnight; text that does not
        // match throws ParseException.
        return SimpleDateFormat("yyyy-MM-dd").parse(value)
    }

    @ToJson
    fun toJson(value: Date) : String {
        return SimpleDateFormat("yyyy-MM-dd").format(value)
    }
}
