package app.ble.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.db.entity.EQData

/**
 * Room DAO for EQData rows addressed by SQLite rowid.
 */
@Dao
interface PresetDao {

    @Insert
    fun savePreset(newPreset: EQData)

    /**
     * The rowid is passed as a String and SQLite compares it with the integer rowid.
     */
    @Query("DELETE FROM EQData WHERE rowid = :idPreset")
    fun deletePreset(idPreset: String)

    @Query("SELECT * FROM EQData WHERE rowid = :idPreset")
    fun observePreset(idPreset: String): LiveData<EQData>
}
