/*
 * Room table row holding one Double per frequency band for a single device, keyed by its Bluetooth
 * address, which is stored in the deviceAddress column.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "eq_data")
data class EQData(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "deviceAddress") val bluetoothAddress: String,
    @ColumnInfo(name = "F_60") val freq60: Double = 0.0,
    @ColumnInfo(name = "F_150") val freq150: Double = 0.0,
    @ColumnInfo(name = "F_400") val freq400: Double = 0.0,
    @ColumnInfo(name = "F_1100") val freq1100: Double = 0.0,
    @ColumnInfo(name = "F_3100") val freq3100: Double = 0.0,
    @ColumnInfo(name = "F_8000") val freq8000: Double = 0.0,
    @ColumnInfo(name = "F_16000") val freq16000: Double = 0.0
) {
    /**
     * An empty companion object lets extension functions be declared on EQData.Companion and
     * called as EQData.name(...).
     */
    companion object
}
