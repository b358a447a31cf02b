package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.soldelor.oblalin.repository.fwupgrade.ReleaseNotes
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import java.util.Date

/**
 * Table that stores information on firmware updates.
 */
@Entity(tableName = "fw_update")
data class FWUpgrade(
    @JvmField
    @PrimaryKey val deviceAddress: String,
    @JvmField
    val fwVersion: String,
    @JvmField
    val releaseNotes: ReleaseNotes? = null,
    @JvmField
    val fwPath: String = "",
    @JvmField
    val fwSize: Long = 0L,
    @JvmField
    val status: UpdateStatus = UpdateStatus.COMPLETE,
    @JvmField
    val dateUpdated: Date? = null,
    @JvmField
    val progress: Int = 0,
    @JvmField
    val nextNotification: Date? = null
)
