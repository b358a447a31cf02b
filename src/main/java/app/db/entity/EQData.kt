package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per device address, so inserting for the same address must replace the existing row.
 */
@Entity(tableName = "EQ_DATA")
data class EQData(
    @PrimaryKey(autoGenerate = false)
    val deviceAddress: String,
    val F_60: Double = 0.0,
    val F_150: Double = 0.0,
    val F_400: Double = 0.0,
    val F_1100: Double = 0.0,
    val F_3100: Double = 0.0,
    val F_8000: Double = 0.0,
    val F_16000: Double = 0.0
) {
    companion object
}
