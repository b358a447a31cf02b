package app.network

import com.squareup.moshi.Moshi
import io.swagger.client.infrastructure.LocalDateAdapter
import io.swagger.client.infrastructure.LocalDateTimeAdapter
import java.util.Date

object JsonSerializer {
    /**
     * A single shared Moshi instance whose adapters are registered once, including a dedicated one
     * for Date.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(nc.b_2())
        .add(Date::class.java, lc.b_2().c())
        .add(LocalDateTimeAdapter())
        .add(LocalDateAdapter())
        .build()
}
