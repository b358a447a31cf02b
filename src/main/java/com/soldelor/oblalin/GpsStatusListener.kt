/*
 * LiveData of whether location is on. While it has active observers, it re-reads the setting on
 * every provider-change broadcast, and it stops listening when the last observer leaves.
 */
package com.soldelor.oblalin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.lifecycle.LiveData
import device.info.DeviceInfo

/**
 * Whether location (GPS) is on, updated while observed from the system's provider-change
 * broadcasts.
 */
class GpsStatusListener(private val context: Context) : LiveData<Boolean>() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = update()
    }

    override fun onActive() {
        context.registerReceiver(receiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        // Reads the state at once, because no broadcast comes until a provider changes.
        update()
    }

    override fun onInactive() {
        context.unregisterReceiver(receiver)
    }

    private fun update() {
        // An unknown (null) result reads as off.
        value = DeviceInfo.isGpsEnabled(context) ?: false
    }
}
