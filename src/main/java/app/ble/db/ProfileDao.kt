package app.ble.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.db.entity.CustomPreset

/**
 * Room DAO for CustomPreset rows, looked up by profileId or profileName.
 */
@Dao
interface ProfileDao {

    /**
     * Plain insert with no conflict strategy, so a duplicate key aborts and throws.
     */
    @Insert
    fun insertProfile(newProfile: CustomPreset)

    @Update
    fun updateProfile(existingProfile: CustomPreset)

    @Query("DELETE FROM CustomPreset WHERE profileId = :deviceId")
    fun deleteProfile(deviceId: String)

    @Query("SELECT * FROM CustomPreset WHERE profileId = :deviceId")
    fun findProfile(deviceId: String): CustomPreset?

    @Query("SELECT * FROM CustomPreset")
    fun observeProfiles(): LiveData<List<CustomPreset>>

    /**
     * Returns the first match only; returns null when no profile has this name.
     */
    @Query("SELECT * FROM CustomPreset WHERE profileName = :profileName")
    fun getProfile(profileName: String): CustomPreset?

    // Looks up the profile whose seven band levels match the given values.
    @Query("SELECT rowid FROM CustomPreset WHERE eq60Hz = :eq60 AND eq150Hz = :eq150 " +
            "AND eq400Hz = :eq400 AND eq1_1kHZ = :eq1_1k AND eq3_1kHZ = :eq3_1k " +
            "AND eq8kHZ = :eq8k AND eq16kHZ = :eq16k LIMIT 1")
    /**
     * Exact Double equality, so values that differ only by rounding match no row and yield null.
     */
    fun findProfileId(
        eq60: Double,
        eq150: Double,
        eq400: Double,
        eq1_1k: Double,
        eq3_1k: Double,
        eq8k: Double,
        eq16k: Double,
    ): Int?

    @Query("UPDATE CustomPreset SET profileName = :newName WHERE profileId = :deviceId")
    fun renameProfile(deviceId: String, newName: String)
}
