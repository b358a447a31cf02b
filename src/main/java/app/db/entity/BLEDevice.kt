package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.locate.ConnectionState
import app.ble.DeviceType
import java.util.Date

/**
 * Entity class that represents a Bluetooth device table.
 */
@Entity(tableName = "ble_devices")
data class BLEDevice(
    @JvmField
    @PrimaryKey val bluetoothAddress: String,
    val timestamp: Date = Date(),
    val name: String = "",
    val deviceType: DeviceType = DeviceType.CONNECTED,
    val state: ConnectionState = ConnectionState.DISCONNECTED,
    val serialNumber: String = "",
    val firmwareVersionNumber: String = "",
    val model: String = "",
    val needsUpgrade: Boolean = false,
    val scene: Int = 0,
    val autoFWUpdate: Boolean = false,
    val hasCheckedFWUpdate: Boolean = false,
    @ColumnInfo(name = "battery_level_left") val batteryLevelLeft: Int = 0,
    @ColumnInfo(name = "battery_level_right") val batteryLevelRight: Int = 0
)
