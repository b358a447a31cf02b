package app.db

import app.ble.DeviceType
import app.locate.ConnectionState
import com.soldelor.oblalin.repository.fwupgrade.ReleaseNotes
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.squareup.moshi.Moshi
import java.util.Date

/**
 * Room type converters of the database: dates as epoch milliseconds, enums by constant name, and
 * release notes as JSON through [moshi], which DatabaseProvider sets before the database is built.
 */
object Converters {
    /**
     * Must be set before any release-notes conversion. Reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var moshi: Moshi

    fun fromDate(date: Date?): Long? = date?.time

    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }

    /** [fromDate] and [toDate] under the names the device table's DAO calls them by. */
    fun dateToTimestamp(date: Date?): Long? = fromDate(date)

    fun timestampToDate(timestamp: Long?): Date? = toDate(timestamp)

    fun connectionStateToString(state: ConnectionState?): String? = state?.name

    /**
     * The text must match a constant name exactly. An unknown or renamed name throws
     * IllegalArgumentException.
     */
    fun stringToConnectionState(value: String?): ConnectionState? = value?.let { ConnectionState.valueOf(it) }

    fun stringToDeviceType(value: String?): DeviceType? = value?.let { DeviceType.valueOf(it) }

    /**
     * Unlike the other readers, this one accepts no null. A null column throws
     * NullPointerException.
     */
    fun toUpdateStatus(value: String?): UpdateStatus = UpdateStatus.valueOf(value!!)

    // Moshi's adapter is null-safe, so null notes are stored as the JSON text "null" and read back as null.
    fun fromReleaseNotes(releaseNotes: ReleaseNotes?): String = moshi.adapter(ReleaseNotes::class.java).toJson(releaseNotes)

    fun toReleaseNotes(json: String?): ReleaseNotes? = json?.let { moshi.adapter(ReleaseNotes::class.java).fromJson(it) }
}
