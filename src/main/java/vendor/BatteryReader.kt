/*
 * Plugin for the earbuds' battery reports. It keeps a report interval, sends it whenever the link
 * starts or the interval changes while linked, and publishes two things: notifications to
 * onBatteryReaderMessage, and answers to GET_LEVELS to onDeviceMessage. FwVersionRequest drives
 * GET_LEVELS through the plugin that the vendor holds.
 */
package vendor

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.gaia.FailureReason
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureBase
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureCommand
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureError
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.Publisher
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.qualcomm.qti.gaiaclient.core.requests.Request

/**
 * Battery levels of the earbuds, payload byte 0 the left and byte 1 the right one: the periodic
 * reports, and the answers to [FwVersionRequest].
 */
interface BatteryReaderSubscriber : Subscriber {
    /**
     * Receives the periodic reports the earbuds push on their own.
     */
    fun onBatteryReaderMessage(message: DeviceMessage)
    /**
     * Receives only the answers to a GET_LEVELS command.
     */
    fun onDeviceMessage(message: DeviceMessage)
}

/** Plugin of the earbuds' battery reports. */
class BatteryReader(featureId: Int, version: Int, sender: GaiaSender, publicationManager: PublicationManager) :
    FeatureBase(featureId, version, sender) {

    /**
     * Subscribers reach this publisher through BATTERY_READER_SUBSCRIPTION, once the init block
     * has registered it.
     */
    private val publisher = object : Publisher<BatteryReaderSubscriber>() {
        override fun getSubscriptionType(): SubscriptionType = VendorSubscriptionType.BATTERY_READER_SUBSCRIPTION
    }
    /**
     * 0 means no interval has been set. onStart sends nothing in that case.
     */
    private var reportInterval = 0
    private var started = false

    init {
        publicationManager.register(publisher)
    }

    /** Kept until the earbuds are linked, then sent to them. */
    fun setReportInterval(seconds: Int) {
        reportInterval = seconds
        // While linked, the value is sent at once, including 0. While unlinked, it is only stored,
        // and onStart sends it if it is above 0.
        if (started) sendCommand(SET_REPORT_INTERVAL, seconds)
    }

    override fun onStart() {
        // Set before sending, so a setReportInterval call from here on goes straight to the
        // earbuds.
        started = true
        if (reportInterval > 0) sendCommand(SET_REPORT_INTERVAL, reportInterval)
    }

    override fun onStop() {
        started = false
    }

    override fun onNotification(message: DeviceMessage?) {
        // Null notifications are dropped; each non-null one goes whole to every subscriber.
        message?.let { report -> publisher.dispatch { it.onBatteryReaderMessage(report) } }
    }

    override fun onResponse(response: DeviceMessage?, command: FeatureCommand?) {
        // Responses to SET_REPORT_INTERVAL and other commands are not published.
        if (response != null && command?.command == GET_LEVELS) publisher.dispatch { it.onDeviceMessage(response) }
    }

    /**
     * Errors and failed packets reach no subscriber.
     */
    override fun onError(error: FeatureError?, command: FeatureCommand?) {}

    override fun onPacketFailed(command: FeatureCommand?, reason: FailureReason?) {}

    companion object {
        const val FEATURE_ID = 3
        const val GET_LEVELS = 0
        const val SET_REPORT_INTERVAL = 1
    }
}

/**
 * Asks the earbuds' battery reader for [command] (0: the battery levels); the answer goes to the
 * BatteryReaderSubscribers' onDeviceMessage.
 */
class FwVersionRequest(
    private val vendor: CustomV3Vendor,
    listener: DeviceEventListeners<Void, Void, Void>?,
    private val command: Int,
) : Request<Void, Void, Void>(listener) {
    /**
     * Sends the command with no payload if the vendor holds a BatteryReader, and sends nothing
     * otherwise.
     */
    override fun execute(context: Context) {
        (vendor.getFeature(BatteryReader.FEATURE_ID) as? BatteryReader)?.sendCommand(command)
        // Completes at once in both cases, so the listener's success does not mean an answer has
        // arrived. The levels come later through onDeviceMessage.
        complete(null)
    }
}
