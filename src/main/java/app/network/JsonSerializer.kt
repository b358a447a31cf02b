/*
 * One shared Moshi instance that ApiClient uses for JSON in both directions. It reflects over
 * Kotlin classes and adds adapters for Date in RFC 3339 (with null handled), LocalDateTime and
 * LocalDate.
 */
package app.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.swagger.client.infrastructure.LocalDateAdapter
import io.swagger.client.infrastructure.LocalDateTimeAdapter
import java.util.Date

object JsonSerializer {
    val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(LocalDateTimeAdapter())
        .add(LocalDateAdapter())
        .build()
}
