package app.ble.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.db.entity.CustomPreset

/**
 * Room DAO for the custom presets in custom_preset, looked up by id, name or band gains. Ids come in
 * as Strings; SQLite compares them with the integer id column as numbers.
 */
@Dao
interface ProfileDao {

    /**
     * Plain insert with no conflict strategy, so a duplicate key aborts and throws.
     * An id of 0 gets a new id.
     */
    @Insert
    fun insertProfile(newProfile: CustomPreset)

    @Update
    fun savePreset(existingProfile: CustomPreset)

    @Query("DELETE FROM custom_preset WHERE id = :presetId")
    fun delete(presetId: String?)

    @Query("SELECT * FROM custom_preset WHERE id = :presetId")
    fun getProfile(presetId: String?): CustomPreset?

    @Query("SELECT * FROM CustomPreset")
    fun observeProfiles(): LiveData<List<CustomPreset>>

    /**
     * Returns the first match only; returns null when no profile has this name.
     */
    @Query("SELECT * FROM custom_preset WHERE name = :profileName")
    fun getProfileByName(profileName: String?): CustomPreset?

    // Looks up the profile whose seven band levels match the given values.
    @Query("SELECT id FROM custom_preset WHERE freq60 = :freq60 AND freq150 = :freq150 " +
            "AND freq400 = :freq400 AND freq1100 = :freq1100 AND freq3100 = :freq3100 " +
            "AND freq8000 = :freq8000 AND freq16000 = :freq16000 LIMIT 1")
    /**
     * Exact Double equality, so values that differ only by rounding match no row and yield null.
     */
    fun findProfile(
        freq60: Double,
        freq150: Double,
        freq400: Double,
        freq1100: Double,
        freq3100: Double,
        freq8000: Double,
        freq16000: Double,
    ): Int?

    @Query("UPDATE custom_preset SET name = :newName WHERE id = :presetId")
    fun renameProfile(presetId: String?, newName: String)
}
