// Stand-in for the upgrade side of Qualcomm's GAIA client and upgrade libraries (not served by any
// registry): own code, with only the types the app names. An upgrade sends a firmware file to the
// linked device (the simulated earbuds) in chunks and publishes its steps to the
// FirmwareUpgradeListeners: initialisation, upload progress, validation, the device's wish to
// restart (the REBOOT state, answered with a TRANSFER_COMPLETE confirmation), a pause when the
// link drops, and the end.
package com.qualcomm.qti.gaiaclient.core.upgrade

import android.content.Context
import android.net.Uri
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager
import com.qualcomm.qti.gaiaclient.core.publications.CoreSubscription
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request
import com.qualcomm.qti.libraries.upgrade.data.UpgradeOption
import com.soldelor.protocollib.data.ota.DataReader
import com.soldelor.protocollib.data.ota.OTAUpgradeEndType
import com.soldelor.protocollib.data.ota.OTAUpgradingStatus
import com.soldelor.protocollib.data.ota.UpgradeErrorStatus
import com.soldelor.protocollib.data.ota.UpgradeFail
import com.soldelor.protocollib.data.ota.UpgradeProgress
import simulation.SimulatedEarbuds
import java.io.IOException

/** The linked device's upgrade feature. */
interface UpgradeFeature {
    fun sendConfirmation(confirmation: UpgradeConfirmation, option: UpgradeOption)
}

/** What the app confirms to the device during an upgrade. */
enum class UpgradeConfirmation { TRANSFER_COMPLETE }

/** A part of the upgrade file. */
class UpgradeItem(val name: String)

/** Progress of an upgrade, on the main thread. */
interface FirmwareUpgradeListener : Subscriber {
    override fun getSubscriptionType(): SubscriptionType = CoreSubscription.UPGRADE
    fun onProgress(progress: UpgradeProgress)
    fun onError(error: UpgradeFail)
    fun onItemChanged(upgradeItem: UpgradeItem, activated: Boolean)
    fun onStageChanged(type: OTAUpgradingStatus, subProg: Int)
}

/** Sends a confirmation, with its option, to the linked device's upgrade feature. */
class UpgradeRequest(
    private val confirmation: UpgradeConfirmation,
    private val option: UpgradeOption,
    listener: DeviceEventListeners<Void, Void, Void>?,
) : Request<Void, Void, Void>(listener) {
    override fun execute(context: Context) {
        val feature = GaiaClientService.getQtilManager().upgradeFeature
        if (feature == null) {
            fail(null)
        } else {
            feature.sendConfirmation(confirmation, option)
            complete(null)
        }
    }
}

/** What an upgrade is to send: the firmware file and how the device is to take it. */
class FirmwareUpgradeRequest(
    val fileLocation: Uri,
    val forceUpgrade: Boolean,
    val allowDowngrade: Boolean,
    val wifiOnly: Boolean,
    val retryCount: Int,
)

/**
 * Starts an upgrade: reads the file and hands it to the linked device. It fails, with the reason,
 * when the file cannot be read or no device is linked; what the device then reports (its battery
 * too low, the file refused) reaches the FirmwareUpgradeListeners.
 */
class ActionRequest(
    private val upgrade: FirmwareUpgradeRequest,
    listener: DeviceEventListeners<Void, Void, UpgradeFail>?,
) : Request<Void, Void, UpgradeFail>(listener) {
    override fun execute(context: Context) {
        val data = try {
            context.contentResolver.openInputStream(upgrade.fileLocation)?.use { it.readBytes() }
        } catch (e: IOException) {
            null
        }
        val error = if (data == null || data.isEmpty()) {
            UpgradeFail(UpgradeErrorStatus.FILE_ERROR)
        } else {
            GaiaClientService.getUpgradeManager().start(data, upgrade)
        }
        if (error == null) complete(null) else fail(error)
    }
}

/** The library's side of an upgrade with the linked device, one at a time. */
class UpgradeManager internal constructor(private val gaia: GaiaManager) : UpgradeFeature {
    private var earbuds: SimulatedEarbuds? = null
    private val reader = DataReader()

    internal fun start(data: ByteArray, upgrade: FirmwareUpgradeRequest): UpgradeFail? {
        val device = gaia.device ?: return UpgradeFail(UpgradeErrorStatus.RECONNECTION_ERROR)
        earbuds = device
        publishProgress(UpgradeProgress.state(OTAUpgradingStatus.INITIALISATION))
        val refused = device.upgrade.begin(upgrade.forceUpgrade, upgrade.allowDowngrade)
        if (refused != null) {
            earbuds = null
            publish { it.onError(refused) }
            return null
        }
        reader.setData(data, ByteArray(0), upgrade.fileLocation.toString())
        reader[0] = -1
        sendNext(device)
        return null
    }

    /** One chunk a task, so that other work on the task thread goes on meanwhile. */
    private fun sendNext(device: SimulatedEarbuds): Unit = gaia.tasks.runInBackground {
        if (earbuds !== device) return@runInBackground
        if (gaia.device !== device) {
            earbuds = null
            publishProgress(UpgradeProgress.state(OTAUpgradingStatus.PAUSED))
            return@runInBackground
        }
        val chunk = reader.readNext()
        device.upgrade.receive(chunk.data)
        publishProgress(UpgradeProgress.upload(chunk.progress))
        if (!chunk.isEndOfData) {
            sendNext(device)
            return@runInBackground
        }
        publishProgress(UpgradeProgress.state(OTAUpgradingStatus.VALIDATION))
        val refused = device.upgrade.validate()
        if (refused != null) {
            earbuds = null
            publish { it.onError(refused) }
            publishProgress(UpgradeProgress.end(OTAUpgradingStatus.ABORTED, OTAUpgradeEndType.ABORTED))
        } else {
            // The file is complete: the device asks whether it may restart into it.
            publishProgress(UpgradeProgress.state(OTAUpgradingStatus.REBOOT))
        }
    }

    override fun sendConfirmation(confirmation: UpgradeConfirmation, option: UpgradeOption) {
        val device = earbuds ?: return
        earbuds = null
        when (option) {
            UpgradeOption.ABORT -> {
                device.upgrade.discard()
                publishProgress(UpgradeProgress.end(OTAUpgradingStatus.ABORTED, OTAUpgradeEndType.ABORTED))
            }
            UpgradeOption.SILENT_COMMIT -> {
                // The device takes the new firmware the next time it restarts.
                publishProgress(UpgradeProgress.end(OTAUpgradingStatus.END, OTAUpgradeEndType.SILENT_COMMIT))
            }
            UpgradeOption.CONFIRM, UpgradeOption.INTERACTIVE_COMMIT -> {
                publishProgress(UpgradeProgress.end(OTAUpgradingStatus.COMPLETE, OTAUpgradeEndType.COMPLETE))
                device.upgrade.restart()
            }
        }
    }

    private fun publishProgress(progress: UpgradeProgress) = publish { it.onProgress(progress) }

    private fun publish(action: (FirmwareUpgradeListener) -> Unit) =
        gaia.publications.publish(CoreSubscription.UPGRADE, action)
}
