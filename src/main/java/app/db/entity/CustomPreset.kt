/*
 * Room table row for a named custom preset, holding one Double per frequency band; leaving
 * presetId at 0 lets Room generate the id on insert.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "custom_preset")
data class CustomPreset(
 @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var presetId: Int = 0,
 val name: String,
 val freq60: Double = 0.0,
 val freq150: Double = 0.0,
 val freq400: Double = 0.0,
 val freq1100: Double = 0.0,
 val freq3100: Double = 0.0,
 val freq8000: Double = 0.0,
 val freq16000: Double = 0.0,
)
