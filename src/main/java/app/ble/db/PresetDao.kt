package app.ble.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.entity.EQData

/**
 * Room DAO for the EQ data of each device, one eq_data row per device address.
 */
@Dao
interface PresetDao {

    /**
     * Replaces the row stored for the same address.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEqData(newPreset: EQData)

    @Query("DELETE FROM eq_data WHERE deviceAddress = :bluetoothAddress")
    fun deletePreset(bluetoothAddress: String?)

    /**
     * Emits null while the device has no row.
     */
    @Query("SELECT * FROM eq_data WHERE deviceAddress = :bluetoothAddress")
    fun getEqData(bluetoothAddress: String?): LiveData<EQData?>
}
