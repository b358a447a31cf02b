package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.locate.ConnectionState
import device.DeviceType
import java.util.Date

/**
 * Entity class that represents a Bluetooth device table.
 */
@Entity(tableName = "devices_table")
data class BLEDevice(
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
    val battery_level_left: Int = 0,
    val battery_level_right: Int = 0
)
