// Stand-in for the upgrade side of Qualcomm's GAIA client and upgrade libraries (not served by any
// registry): own code, with only the types the app names. The simulated earbuds offer no upgrade
// feature yet: gaia.FeatureSource.getUpgradeFeature() returns null, an upgrade request fails and
// no progress is published. The firmware-update work adds the transfer to both sides.
package com.qualcomm.qti.gaiaclient.core.upgrade

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.publications.CoreSubscription
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request
import com.qualcomm.qti.libraries.upgrade.data.UpgradeOption
import com.soldelor.protocollib.data.ota.OTAUpgradingStatus
import com.soldelor.protocollib.data.ota.UpgradeFail
import com.soldelor.protocollib.data.ota.UpgradeProgress

/** The linked device's upgrade feature. */
interface UpgradeFeature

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
        // No linked device offers an upgrade feature yet (see the top of this file).
        fail(null)
    }
}
