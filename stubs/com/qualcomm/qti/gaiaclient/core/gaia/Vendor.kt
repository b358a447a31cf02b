// Stand-in for the V3 vendor API of Qualcomm's GAIA client library (not served by any registry):
// own code, written from the project's vendor and plugins. A vendor groups its plugins by feature
// id; a plugin sends commands to the device and gets the device's packets back through one set of
// callbacks, on the main thread.
package com.qualcomm.qti.gaiaclient.core.gaia

/** What a packet from the device is. */
enum class PacketType { NOTIFICATION, RESPONSE, ERROR }

/** A command a plugin sends: the feature it belongs to, the command number and its payload. */
class FeatureCommand(val featureId: Int, val command: Int, val payload: ByteArray) {
    override fun toString() = "FeatureCommand(feature=$featureId, command=$command, payload=${payload.toList()})"
}

/** A packet the device sent for one feature of one vendor. */
class DeviceMessage(val vendorId: Int, val featureId: Int, val type: PacketType, val command: Int, val payload: ByteArray) {
    override fun toString() = "DeviceMessage($type, feature=$featureId, command=$command, payload=${payload.toList()})"
}

/** Kind of error the device answered a command with. */
enum class FeatureType { NOT_SUPPORTED, INVALID_PARAMETER, FEATURE_SPECIFIC }

class FeatureError(val type: FeatureType, val message: DeviceMessage)

/** Why a command never reached the device. */
enum class FailureReason { NOT_CONNECTED }

/** Base of a vendor's plugins: one per feature id of the vendor. */
abstract class FeatureBase(val featureId: Int, val version: Int, private val sender: GaiaSender) {
    internal var vendorId = 0
    private val sent = mutableMapOf<Int, FeatureCommand>()

    fun sendCommand(command: Int, payload: ByteArray) {
        val featureCommand = FeatureCommand(featureId, command, payload)
        synchronized(sent) { sent[command] = featureCommand }
        if (!sender.send(vendorId, featureCommand)) onPacketFailed(featureCommand, FailureReason.NOT_CONNECTED)
    }

    fun sendCommand(command: Int, vararg values: Int) =
        sendCommand(command, ByteArray(values.size) { values[it].toByte() })

    internal fun receive(message: DeviceMessage) {
        when (message.type) {
            PacketType.NOTIFICATION -> onNotification(message)
            PacketType.RESPONSE -> onResponse(message, synchronized(sent) { sent.remove(message.command) })
            PacketType.ERROR -> onError(
                FeatureError(FeatureType.values()[message.payload.firstOrNull()?.toInt() ?: 0], message),
                synchronized(sent) { sent.remove(message.command) }
            )
        }
    }

    internal fun start() = onStart()
    internal fun stop() = onStop()

    /** The device is connected and supports the vendor. */
    protected abstract fun onStart()
    protected abstract fun onStop()
    protected abstract fun onNotification(message: DeviceMessage?)
    protected abstract fun onResponse(response: DeviceMessage?, command: FeatureCommand?)
    protected abstract fun onError(error: FeatureError?, command: FeatureCommand?)
    protected abstract fun onPacketFailed(command: FeatureCommand?, reason: FailureReason?)
}

/** Base of a vendor, added with [GaiaManager.addVendor]. */
abstract class V3Vendor(val vendorId: Int) {
    private val features = linkedMapOf<Int, FeatureBase>()
    private var started = false

    fun getFeature(featureId: Int): FeatureBase? = synchronized(features) { features[featureId] }

    protected fun addFeature(feature: FeatureBase) {
        feature.vendorId = vendorId
        val start = synchronized(features) { features[feature.featureId] = feature; started }
        if (start) feature.start()
    }

    internal fun start() = synchronized(features) { started = true; features.values.toList() }.forEach { it.start() }

    internal fun stop() = synchronized(features) { started = false; features.values.toList() }.forEach { it.stop() }

    internal fun receive(message: DeviceMessage) = getFeature(message.featureId)?.receive(message)
}
