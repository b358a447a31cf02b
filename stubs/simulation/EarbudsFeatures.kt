// Stand-in for the earbuds' side of the app's vendor protocol (a device; no hardware here): one
// class per vendor feature, keyed by the feature id the app's CustomV3Vendor gives its plugin.
package simulation

import com.qualcomm.qti.gaiaclient.core.gaia.PacketType

/**
 * One vendor feature of the earbuds. [onCommand] answers a command with the response payload, or
 * with null when the feature does not know it (the earbuds then answer with an error); [notify]
 * sends a notification. A new feature (auto-pause, gaming mode, touch controls, mute reminder,
 * locate, reset...) subclasses this, keeps its state here and goes into SimulatedEarbuds.features.
 */
abstract class EarbudsFeature(val featureId: Int) {
    internal lateinit var earbuds: SimulatedEarbuds

    abstract fun onCommand(command: Int, payload: ByteArray): ByteArray?

    /** The link is gone; stop whatever runs. */
    open fun onLinkClosed() {}

    /** Back to the factory settings (a factory reset). */
    open fun factoryReset() {}

    protected fun notify(notification: Int, payload: ByteArray) =
        earbuds.send(featureId, PacketType.NOTIFICATION, notification, payload)
}

/**
 * Battery levels of the left and right earbud, in percent. Command [GET_LEVELS] answers them;
 * [SET_REPORT_INTERVAL] (payload: seconds) makes the earbuds report them every so many seconds,
 * and on each change, as notification [GET_LEVELS].
 */
class BatteryFeature : EarbudsFeature(FEATURE_ID) {
    private var intervalMs = 0L
    private val report = object : Runnable {
        override fun run() {
            notify(GET_LEVELS, levels())
            earbuds.postDelayed(intervalMs, this)
        }
    }

    override fun onCommand(command: Int, payload: ByteArray): ByteArray? = when (command) {
        GET_LEVELS -> levels()
        SET_REPORT_INTERVAL -> {
            earbuds.cancel(report)
            intervalMs = (payload.firstOrNull()?.toLong() ?: 0L) * 1000
            if (intervalMs > 0) earbuds.postDelayed(intervalMs, report)
            ByteArray(0)
        }
        else -> null
    }

    fun levelsChanged() {
        if (intervalMs > 0) notify(GET_LEVELS, levels())
    }

    override fun onLinkClosed() {
        earbuds.cancel(report)
        intervalMs = 0
    }

    private fun levels() = byteArrayOf(earbuds.batteryLeft.toByte(), earbuds.batteryRight.toByte())

    companion object {
        const val FEATURE_ID = 3
        const val GET_LEVELS = 0
        const val SET_REPORT_INTERVAL = 1
    }
}

/**
 * Whether each earbud of the pair (1: left, 2: right) is connected. Command [EARBUD_STATE]
 * notifies both, as notification [EARBUD_STATE] with payload (earbud, 1 when connected); so does
 * each change.
 */
class EarbudConnectionFeature : EarbudsFeature(FEATURE_ID) {
    private val connected = booleanArrayOf(true, true)

    override fun onCommand(command: Int, payload: ByteArray): ByteArray? = when (command) {
        EARBUD_STATE -> ByteArray(0).also { (1..2).forEach { notifyState(it) } }
        else -> null
    }

    fun setConnected(earbud: Int, isConnected: Boolean) {
        connected[earbud - 1] = isConnected
        notifyState(earbud)
    }

    private fun notifyState(earbud: Int) =
        notify(EARBUD_STATE, byteArrayOf(earbud.toByte(), if (connected[earbud - 1]) 1 else 0))

    companion object {
        const val FEATURE_ID = 2
        const val EARBUD_STATE = 2
    }
}

/**
 * Auto-pause (playback pauses when an earbud comes out). Command [SET_STATE] (payload: 1 on, 0 off)
 * answers with the state, as the app reads it: 0 while auto-pause is on, 1 while it is off.
 */
class AutoPauseFeature : EarbudsFeature(FEATURE_ID) {
    var isOn = false

    override fun factoryReset() { isOn = false }

    override fun onCommand(command: Int, payload: ByteArray): ByteArray? = when (command) {
        SET_STATE -> {
            isOn = payload.firstOrNull()?.toInt() == 1
            byteArrayOf(if (isOn) 0 else 1)
        }
        else -> null
    }

    companion object {
        const val FEATURE_ID = 1
        const val SET_STATE = 0
    }
}

/** Gaming mode (low latency). Command [SET_STATE] (payload: 1 on, 0 off) answers with the state: 1 on, 0 off. */
class GamingModeFeature : EarbudsFeature(FEATURE_ID) {
    var isOn = false

    override fun factoryReset() { isOn = false }

    override fun onCommand(command: Int, payload: ByteArray): ByteArray? = when (command) {
        SET_STATE -> {
            isOn = payload.firstOrNull()?.toInt() == 1
            byteArrayOf(if (isOn) 1 else 0)
        }
        else -> null
    }

    companion object {
        const val FEATURE_ID = 9
        const val SET_STATE = 0
    }
}

/**
 * The gesture table: for each earbud (1: left, 0: right) and gesture code, the code of the action
 * it runs. Command [GET_TABLE] answers the whole table as eight packets (1, earbud, gesture,
 * action); command [SET_ACTION] (payload: one or more such packets) changes entries.
 */
class TouchControlsFeature : EarbudsFeature(FEATURE_ID) {
    /** (earbud, gesture code) to action code; the factory table to start with. */
    val actions = linkedMapOf(
        (1 to 2) to 6, (1 to 3) to 10, (1 to 4) to 12, (1 to 9) to 13,
        (0 to 2) to 5, (0 to 3) to 10, (0 to 4) to 11, (0 to 9) to 13,
    )
    private val factoryActions = actions.toMap()

    override fun factoryReset() = actions.putAll(factoryActions)

    override fun onCommand(command: Int, payload: ByteArray): ByteArray? = when (command) {
        GET_TABLE -> actions.flatMap { (key, action) -> listOf(1, key.first, key.second, action) }
            .map { it.toByte() }.toByteArray()
        SET_ACTION -> {
            val packets = payload.map { it.toInt() and 0xFF }.chunked(4).filter { it.size == 4 && it[0] == 1 }
            if (packets.isEmpty() || packets.any { (it[1] to it[2]) !in actions }) null
            else ByteArray(0).also { packets.forEach { actions[it[1] to it[2]] = it[3] } }
        }
        else -> null
    }

    companion object {
        const val FEATURE_ID = 6
        const val SET_ACTION = 2
        const val GET_TABLE = 4
    }
}

/**
 * The mute reminder tone (heard while a call is muted). Command [SET_STATE] (payload: 1 on, 0 off)
 * and command [GET_STATE] both answer with the state: 1 on, 0 off.
 */
class MuteReminderFeature : EarbudsFeature(FEATURE_ID) {
    var isOn = true

    override fun factoryReset() { isOn = true }

    override fun onCommand(command: Int, payload: ByteArray): ByteArray? = when (command) {
        SET_STATE -> payload.firstOrNull()?.let { isOn = it.toInt() == 1; byteArrayOf(if (isOn) 1 else 0) }
        GET_STATE -> byteArrayOf(if (isOn) 1 else 0)
        else -> null
    }

    companion object {
        const val FEATURE_ID = 14
        const val SET_STATE = 0
        const val GET_STATE = 1
    }
}

/**
 * The locate sound of each earbud (1: left, 2: right). Command [PLAY] / [STOP] (payload: the
 * earbud) starts / stops its sound; [LOCATE_MODE] (payload: 1 on, 0 off) starts or ends a locate
 * session, and ending one silences both; [STATUS] (payload: the earbud) asks whether it
 * sounds. Each answers (the payload's value, 1 while that earbud sounds); each start and stop is
 * also notified as notification [SOUND_STATE] with payload (earbud, 1 while sounding).
 */
class LocateFeature : EarbudsFeature(FEATURE_ID) {
    private val sounding = booleanArrayOf(false, false)

    fun isSounding(earbud: Int) = sounding[earbud - 1]

    override fun onCommand(command: Int, payload: ByteArray): ByteArray? {
        val value = payload.firstOrNull()?.toInt() ?: return null
        when {
            (command == PLAY || command == STOP) && value in 1..2 -> setSounding(value, command == PLAY)
            command == LOCATE_MODE && value == 0 -> (1..2).forEach { setSounding(it, false) }
            command == LOCATE_MODE && value == 1 -> {}
            command == STATUS && value in 1..2 -> {}
            else -> return null
        }
        return byteArrayOf(value.toByte(), if (value in 1..2 && isSounding(value)) 1 else 0)
    }

    override fun onLinkClosed() = sounding.fill(false)

    private fun setSounding(earbud: Int, isOn: Boolean) {
        if (sounding[earbud - 1] == isOn) return
        sounding[earbud - 1] = isOn
        notify(SOUND_STATE, byteArrayOf(earbud.toByte(), if (isOn) 1 else 0))
    }

    companion object {
        const val FEATURE_ID = 5
        const val STATUS = 1
        const val LOCATE_MODE = 2
        const val SOUND_STATE = 5
        const val PLAY = 7
        const val STOP = 8
    }
}

/**
 * Factory reset. Command [RESET] puts the earbuds back to their factory settings; they restart,
 * which drops the link, so no answer arrives.
 */
class FactoryResetFeature : EarbudsFeature(FEATURE_ID) {
    override fun onCommand(command: Int, payload: ByteArray): ByteArray? = when (command) {
        RESET -> ByteArray(0).also { earbuds.factoryReset() }
        else -> null
    }

    companion object {
        const val FEATURE_ID = 13
        const val RESET = 0
    }
}
