package app.ble.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.entity.FWUpgrade
import com.soldelor.oblalin.repository.fwupgrade.ReleaseNotes
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import java.util.Date

/**
 * Room DAO for FW_UPGRADE records keyed by deviceAddress.
 */
@Dao
interface FirmwareUpdateDao {

    /**
     * Insert or replace an update record.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUpdate(update: FWUpgrade)

    /**
     * Get update by device address (one-shot).
     */
    @Query("SELECT * FROM FW_UPGRADE WHERE deviceAddress = :deviceAddress")
    fun getUpdate(deviceAddress: String): FWUpgrade?

    /**
     * Observe update by device address (reactive).
     */
    @Query("SELECT * FROM FW_UPGRADE WHERE deviceAddress = :deviceAddress")
    fun observeUpdate(deviceAddress: String): LiveData<FWUpgrade?>

    /**
     * Observe the update of the connected device.
     */
    @Query("SELECT * from fw_update, (SELECT bluetoothAddress from ble_devices where state=\"CONNECTED\") AS connectedDevice where deviceAddress=connectedDevice.bluetoothAddress")
    fun observeAllUpdates(): LiveData<FWUpgrade?>

    /**
     * Update update status.
     */
    @Query("UPDATE FW_UPGRADE SET status = :status WHERE deviceAddress = :deviceAddress")
    fun setUpdateState(deviceAddress: String, status: UpdateStatus)

    /**
     * Delete update by device address.
     */
    @Query("DELETE FROM FW_UPGRADE WHERE deviceAddress = :deviceAddress")
    fun deleteUpdate(deviceAddress: String)

    /**
     * Clear all updates.
     * Marks every update that is neither available nor complete as complete.
     */
    @Query("UPDATE fw_update set status=\"COMPLETE\" WHERE status not in (\"AVAILABLE\", \"COMPLETE\")")
    fun clearAllUpdates()

    /**
     * Pause the device's update unless it waits for a restart or is complete.
     */
    @Query("UPDATE fw_update set status=\"PAUSED\" WHERE status not in (\"RESTART_NEEDED\", \"COMPLETE\") AND deviceAddress = :deviceAddress")
    fun pauseUpdate(deviceAddress: String)

    /**
     * Store the download progress of the device's update.
     */
    @Query("UPDATE FW_UPGRADE SET downloadProgress = :downloadedBytes WHERE deviceAddress = :deviceAddress")
    fun setDownloadProgress(deviceAddress: String, downloadedBytes: Int)

    /**
     * Store when the device's update is next to be notified.
     */
    @Query("UPDATE FW_UPGRADE SET lastCheckedAt = :epochMillis WHERE deviceAddress = :deviceAddress")
    fun setCheckedAt(deviceAddress: String, epochMillis: Date)

    /**
     * Store the release notes of the device's update.
     */
    @Query("UPDATE FW_UPGRADE SET releaseNotes = :notes WHERE deviceAddress = :deviceAddress")
    fun saveReleaseNotes(deviceAddress: String, notes: ReleaseNotes?)
}
