package app.ble.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.entity.BLEDevice
import app.locate.ConnectionState

/**
 * Room DAO for the BLEDevice table, keyed by idMac; updates on an unknown address change no rows.
 */
@Dao
interface DeviceDao {

    // ── Insert or replace ────────────────────────────────────────────────

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDevice(device: BLEDevice)

    // ── Selection flag ───────────────────────────────────────────────────

    @Query("UPDATE BLEDevice SET isSelected = 1 WHERE idMac = :bluetoothAddress")
    fun selectDevice(bluetoothAddress: String)

    /**
     * Clears the flag on every row, so running this before selectDevice leaves exactly one
     * selected device.
     */
    @Query("UPDATE BLEDevice SET isSelected = 0")
    fun clearSelection()

    // ── Connection state ─────────────────────────────────────────────────

    @Query("UPDATE BLEDevice SET serviceState = :state WHERE idMac = :bluetoothAddress")
    fun updateStatus(bluetoothAddress: String, state: ConnectionState)

    /**
     * Only sets isConnected; serviceState is written separately by updateStatus, so the two can
     * disagree.
     */
    @Query("UPDATE BLEDevice SET isConnected = :connected WHERE idMac = :bluetoothAddress")
    fun setConnected(bluetoothAddress: String, connected: Boolean)

    // ── Metadata updates ─────────────────────────────────────────────────

    @Query("UPDATE BLEDevice SET name = :name WHERE idMac = :bluetoothAddress")
    fun updateName(bluetoothAddress: String, name: String)

    /**
     * Per-device metadata setters; each matches on idMac and does nothing if the address is
     * absent.
     */
    @Query("UPDATE BLEDevice SET favorite = :favorite WHERE idMac = :bluetoothAddress")
    fun setFavorite(bluetoothAddress: String, favorite: Boolean)

    @Query("UPDATE BLEDevice SET mVolume = :volume WHERE idMac = :bluetoothAddress")
    fun setVolume(bluetoothAddress: String, volume: Int)

    @Query("UPDATE BLEDevice SET mPosX = :x, mPosY = :y WHERE idMac = :bluetoothAddress")
    fun setPosition(bluetoothAddress: String, x: Int, y: Int)

    @Query("UPDATE BLEDevice SET mLocation = :location WHERE idMac = :bluetoothAddress")
    fun setLocation(bluetoothAddress: String, location: String)

    @Query("UPDATE BLEDevice SET fwVer = :version WHERE idMac = :bluetoothAddress")
    fun setFirmwareVersion(bluetoothAddress: String, version: String)

    // ── Selection / one-shot read ────────────────────────────────────────

    @Query("SELECT * FROM BLEDevice WHERE idMac = :bluetoothAddress LIMIT 1")
    fun observeDevice(bluetoothAddress: String): LiveData<BLEDevice>

    /**
     * Returns null when no row has this address; LIMIT 1 keeps a single result.
     */
    @Query("SELECT * FROM BLEDevice WHERE idMac = :bluetoothAddress LIMIT 1")
    fun getDevice(bluetoothAddress: String): BLEDevice?

    @Query("SELECT * FROM BLEDevice ORDER BY lastConnectedMs DESC")
    fun observeAllDevices(): LiveData<List<BLEDevice>>

    /**
     * Most recently connected first; this suspend variant must be called from a coroutine.
     */
    @Query("SELECT * FROM BLEDevice ORDER BY lastConnectedMs DESC")
    suspend fun getAllDevices(): List<BLEDevice>

    // ── Delete ───────────────────────────────────────────────────────────

    @Query("DELETE FROM BLEDevice WHERE idMac = :bluetoothAddress")
    fun deleteDevice(bluetoothAddress: String)

    /**
     * Removes every device row, not just the selected one.
     */
    @Query("DELETE FROM BLEDevice")
    fun clearAllDevices()
}
