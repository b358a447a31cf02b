/*
 * Declares the Room database that exposes the device, profile, preset and firmware update DAOs,
 * with a companion field for one shared instance.
 */
package com.soldelor.oblalin.data

import androidx.room.RoomDatabase
import app.ble.db.DeviceDao
import app.ble.db.FirmwareUpdateDao
import app.ble.db.PresetDao
import app.ble.db.ProfileDao

abstract class OblalinAppDatabase: RoomDatabase() {
    companion object {
        /**
         * The only instance
         */
        @Volatile
        @JvmField
        var INSTANCE: OblalinAppDatabase? = null
    }


    abstract fun deviceDao(): DeviceDao

    abstract fun profileDao(): ProfileDao

    abstract fun presetDao(): PresetDao

    abstract fun firmwareUpdateDao(): FirmwareUpdateDao
}
