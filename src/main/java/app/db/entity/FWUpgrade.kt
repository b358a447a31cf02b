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
    @PrimaryKey val deviceAddress: String,
    val fwVersion: String,
    val releaseNotes: ReleaseNotes? = null,
    val fwPath: String = "",
    val fwSize: Long = 0L,
    val status: UpdateStatus = UpdateStatus.COMPLETE,
    val dateUpdated: Date? = null,
    val progress: Int = 0,
    val nextNotification: Date? = null
)
