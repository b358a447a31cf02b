// Stand-in for the service of Qualcomm's GAIA client library (not served by any registry; the
// decompiled code named it com.google.android.material.datepicker.c_2): own code. It holds the
// library's managers, one set per process, and watches the phone's Bluetooth adapter.
package com.qualcomm.qti.gaiaclient.core

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager
import com.qualcomm.qti.gaiaclient.core.publications.BluetoothSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.CoreSubscription
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.tasks.TaskManager
import com.qualcomm.qti.gaiaclient.core.upgrade.UpgradeFeature
import com.qualcomm.qti.gaiaclient.core.upgrade.UpgradeManager
import gaia.FeatureSource

/**
 * Keeps one process-wide set of managers, built on first use by the companion's accessors; the
 * publication and GAIA managers share one task manager. prepare registers a Bluetooth state
 * receiver on the application context only once, until release unregisters it and disconnects.
 * When the adapter switches off, the linked device's link is dropped before BLUETOOTH subscribers
 * hear of it.
 */
class GaiaClientService private constructor() {
    private val taskManager = TaskManager()
    private val publicationManager = PublicationManager(taskManager)
    private val requestManager = RequestManager()
    private val gaiaManager = GaiaManager(publicationManager, taskManager)
    private val upgradeManager = UpgradeManager(gaiaManager)
    private val qtilManager = object : FeatureSource {
        override fun getUpgradeFeature(): UpgradeFeature? = upgradeManager.takeIf { gaiaManager.device != null }
    }
    private var context: Context? = null

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_ON ->
                    publicationManager.publish<BluetoothSubscriber>(CoreSubscription.BLUETOOTH) { it.onBluetoothEnabled() }
                BluetoothAdapter.STATE_OFF -> {
                    gaiaManager.device?.let { gaiaManager.linkLost(it) }
                    publicationManager.publish<BluetoothSubscriber>(CoreSubscription.BLUETOOTH) { it.onBluetoothDisabled() }
                }
            }
        }
    }

    private fun start(context: Context): Unit = synchronized(this) {
        if (this.context != null) return
        this.context = context.applicationContext
        ContextCompat.registerReceiver(
            context.applicationContext, bluetoothReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    fun release(context: Context) {
        this.context?.unregisterReceiver(bluetoothReceiver)
        this.context = null
        requestManager.released = true
        gaiaManager.disconnect()
    }

    companion object {
        @JvmStatic
        var instance: GaiaClientService? = null

        private fun service(): GaiaClientService = synchronized(this) {
            instance ?: GaiaClientService().also { instance = it }
        }

        @JvmStatic
        fun prepare(context: Context) = service().start(context)

        @JvmStatic
        fun getGaiaManager(): GaiaManager = service().gaiaManager

        @JvmStatic
        fun getPublicationManager(): PublicationManager = service().publicationManager

        @JvmStatic
        fun getRequestManager(): RequestManager = service().requestManager

        @JvmStatic
        fun getTaskManager(): TaskManager = service().taskManager

        @JvmStatic
        fun getQtilManager(): FeatureSource = service().qtilManager

        internal fun getUpgradeManager(): UpgradeManager = service().upgradeManager
    }
}
