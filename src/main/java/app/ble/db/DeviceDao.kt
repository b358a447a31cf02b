package app.ble.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.entity.BLEDevice
import app.locate.ConnectionState

/**
 * Room DAO for the ble_devices table, keyed by bluetoothAddress; updates on an unknown address change no rows.
 */
@Dao
interface DeviceDao {

    // ── Insert ───────────────────────────────────────────────────────────

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertDevice(device: BLEDevice)

    // ── Connection state ─────────────────────────────────────────────────

    @Query("UPDATE BLEDevice SET serviceState = :state WHERE idMac = :bluetoothAddress")
    fun updateStatus(bluetoothAddress: String?, state: ConnectionState?)

    /**
     * Every row, whatever its state, so a scan can mark the devices it did not find.
     */
    @Query("UPDATE ble_devices set state = \"SEARCHING\"")
    fun setAllSearching()

    /**
     * A CHARGING device keeps its state.
     */
    @Query("UPDATE ble_devices SET state = \"DISCONNECTED\" WHERE bluetoothAddress = :address AND state != \"CHARGING\"")
    fun setDisconnected(address: String?)

    // ── Metadata updates ─────────────────────────────────────────────────

    @Query("UPDATE ble_devices SET name = :name WHERE bluetoothAddress = :bleAddress")
    fun updateName(bleAddress: String?, name: String?)

    /**
     * Per-device metadata setters; each matches on bluetoothAddress and does nothing if the address is
     * absent.
     */
    @Query("UPDATE ble_devices SET firmwareVersionNumber = :firmware WHERE bluetoothAddress = :bleAddress")
    fun setFirmwareVersion(bleAddress: String, firmware: String?)

    @Query("UPDATE ble_devices SET serialNumber = :serialNumber WHERE bluetoothAddress = :bluetoothAddress")
    fun setSerialNumber(bluetoothAddress: String, serialNumber: String?)

    @Query("UPDATE ble_devices SET scene = :scene WHERE bluetoothAddress = :bluetoothAddress")
    fun setScene(bluetoothAddress: String?, scene: Int)

    @Query("UPDATE ble_devices SET autoFWUpdate = :autoFWUpdate WHERE bluetoothAddress = :bluetoothAddress")
    fun setAutoFWUpdate(bluetoothAddress: String?, autoFWUpdate: Boolean)

    @Query("UPDATE ble_devices SET hasCheckedFWUpdate = :hasCheckedFWUpdate WHERE bluetoothAddress = :bluetoothAddress")
    fun setHasCheckedFWUpdate(bluetoothAddress: String?, hasCheckedFWUpdate: Boolean)

    /**
     * Clears the flag on every row.
     */
    @Query("UPDATE ble_devices SET hasCheckedFWUpdate = 0")
    fun resetHasCheckedFWUpdate()

    @Query("UPDATE ble_devices SET battery_level_left = :batteryLevelLeft, battery_level_right = :batteryLevelRight WHERE bluetoothAddress = :bluetoothAddress")
    fun updateBatteryStatus(bluetoothAddress: String, batteryLevelLeft: Int, batteryLevelRight: Int)

    // ── Selection / one-shot read ────────────────────────────────────────

    @Query("SELECT * FROM BLEDevice WHERE idMac = :bluetoothAddress LIMIT 1")
    fun observeDevice(bluetoothAddress: String?): LiveData<BLEDevice?>

    /**
     * Returns null when no row has this address; LIMIT 1 keeps a single result.
     */
    @Query("SELECT * FROM BLEDevice WHERE idMac = :bluetoothAddress LIMIT 1")
    fun getDevice(bluetoothAddress: String?): BLEDevice?

    @Query("SELECT * FROM BLEDevice ORDER BY lastConnectedMs DESC")
    fun observeAllDevices(): LiveData<List<BLEDevice>>

    /**
     * Most recent first; this suspend variant must be called from a coroutine.
     */
    @Query("SELECT * FROM BLEDevice ORDER BY lastConnectedMs DESC")
    suspend fun getAllDevices(): List<BLEDevice>

    // ── Delete ───────────────────────────────────────────────────────────

    @Query("DELETE FROM BLEDevice WHERE idMac = :bluetoothAddress")
    fun deleteDevice(bluetoothAddress: String?)
}
