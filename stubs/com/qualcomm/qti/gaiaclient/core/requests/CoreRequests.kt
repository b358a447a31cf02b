// Stand-in for the library's own requests of Qualcomm's GAIA client library (not served by any
// registry): own code. Each one asks the linked device (the simulated earbuds) and publishes what
// it answers.
package com.qualcomm.qti.gaiaclient.core.requests

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfoKey
import com.qualcomm.qti.gaiaclient.core.data.DeviceModel
import com.qualcomm.qti.gaiaclient.core.data.DiscoveryError
import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.data.MultipointKey
import com.qualcomm.qti.gaiaclient.core.data.ScenarioKey
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.MultipointType
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ScenarioConfiguration
import com.qualcomm.qti.gaiaclient.core.publications.CoreSubscription
import com.qualcomm.qti.gaiaclient.core.publications.MultipointSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.ScenarioSubscriber
import simulation.SimulatedEarbuds

/** Links to the device with this classic Bluetooth address. */
class ConnectRequest(
    private val bluetoothAddress: String,
    listener: DeviceEventListeners<Void, Void, DiscoveryError>?,
) : Request<Void, Void, DiscoveryError>(listener) {
    override fun execute(context: Context) {
        GaiaClientService.getGaiaManager().connect(bluetoothAddress) { error ->
            if (error == null) complete(null) else fail(error)
        }
    }
}

/**
 * Drops the current link and lists the devices in range, as the app does before it links anew
 * and after it removes a device.
 */
class ScanRequest(
    listener: DeviceEventListeners<List<DeviceModel>, Void, DiscoveryError>? = null,
) : Request<List<DeviceModel>, Void, DiscoveryError>(listener) {
    override fun execute(context: Context) {
        GaiaClientService.getGaiaManager().disconnect()
        complete(SimulatedEarbuds.inRange.map { DeviceModel(it.name, it.bluetoothAddress) })
    }
}

/**
 * Lists the devices of one kind the phone's Bluetooth knows; [requestType] 2: those linked to the
 * phone (the earbuds in reach and switched on).
 */
class StateUpdateRequest(
    private val requestType: Int,
    callback: DeviceEventListeners<List<DeviceModel>, Void?, DiscoveryError>?,
) : Request<List<DeviceModel>, Void?, DiscoveryError>(callback) {
    override fun execute(context: Context) {
        complete(SimulatedEarbuds.inRange.filter { it.isPoweredOn }.map { DeviceModel(it.name, it.bluetoothAddress) })
    }
}

/**
 * Classic discovery on the app's clock: each discoverable device in reach answers the inquiry (as progress)
 * [ANSWER_TIME_MS] after it starts; the inquiry ends (completion) after [INQUIRY_TIME_MS], as a real one
 * lasts seconds after the devices near it have answered.
 */
class DiscoveryRequest(
    listener: DeviceEventListeners<Void, DeviceModel, DiscoveryError>?,
) : Request<Void, DeviceModel, DiscoveryError>(listener) {
    override fun execute(context: Context) {
        val tasks = GaiaClientService.getTaskManager()
        tasks.runOnMainDelayed(ANSWER_TIME_MS, Runnable {
            // Earbuds linked (or being linked) to the phone are not discoverable, so they do not answer the inquiry.
            val manager = GaiaClientService.getGaiaManager()
            SimulatedEarbuds.inRange.filter { it.isPoweredOn && it !== manager.device && it !== manager.linking }
                .forEach { progress(DeviceModel(it.name, it.bluetoothAddress)) }
        })
        tasks.runOnMainDelayed(INQUIRY_TIME_MS, Runnable { complete(null) })
    }

    companion object {
        const val ANSWER_TIME_MS = 1000L
        const val INQUIRY_TIME_MS = 5000L
    }
}

/** Fetches one piece of device information; it is published to the DeviceInformationSubscribers. */
class SetDeviceInfoRequest(private val info: DeviceInfoKey?) : Request<Void, Void, Void>(null) {
    override fun execute(context: Context) {
        info?.let { GaiaClientService.getGaiaManager().fetchInformation(it) }
        complete(null)
    }
}

/** Sets the multipoint type; the device's answer is published to the MultipointSubscribers. */
class MultipointRequest(private val key: MultipointKey, private val type: MultipointType) : Request<Void, Void, Void>(null) {
    override fun execute(context: Context) {
        val manager = GaiaClientService.getGaiaManager()
        val earbuds = manager.device
        if (earbuds == null) {
            manager.publish<MultipointSubscriber>(CoreSubscription.MULTIPOINT) { it.onMultipointError(key, ErrorReason.NOT_CONNECTED) }
        } else {
            earbuds.multipointType = type
            manager.publish<MultipointSubscriber>(CoreSubscription.MULTIPOINT) { it.onMultipointUpdate(key, earbuds.multipointType) }
        }
        complete(null)
    }
}

/** Sets a scenario; the device's answer is published to the ScenarioSubscribers. */
class ScenarioConfigRequest(
    listener: DeviceEventListeners<Void, Void, Void>?,
    private val scenarioType: ScenarioKey,
    private val scenarioConfiguration: ScenarioConfiguration,
) : Request<Void, Void, Void>(listener) {
    override fun execute(context: Context) {
        val manager = GaiaClientService.getGaiaManager()
        val earbuds = manager.device
        if (earbuds == null) {
            manager.publish<ScenarioSubscriber>(CoreSubscription.SCENARIO) { it.onScenarioError(scenarioType, ErrorReason.NOT_CONNECTED) }
        } else {
            earbuds.scenarios[scenarioConfiguration.scenarioId] = scenarioConfiguration
            manager.publish<ScenarioSubscriber>(CoreSubscription.SCENARIO) { it.onScenarioUpdate(scenarioType, scenarioConfiguration) }
        }
        complete(null)
    }
}
