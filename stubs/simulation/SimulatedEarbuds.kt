// Stand-in for the earbuds themselves (a device; no hardware here): simulated earbuds that keep
// their own state and answer the GAIA stand-in (stubs/com/qualcomm/...) as a headset does.
package simulation

import android.os.Handler
import android.os.Looper
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfoKey
import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureCommand
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureType
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager
import com.qualcomm.qti.gaiaclient.core.gaia.PacketType
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACGain
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.BandInfo
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.MultipointType
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSetType
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ScenarioConfiguration
import com.soldelor.protocollib.data.eq.EQFilter
import com.soldelor.protocollib.data.eq.Frequency
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A pair of earbuds. The GAIA stand-in links to the pair in [inRange] with the classic address
 * it is asked for; the earbuds then answer:
 * - the library's own requests from their state: [information], [multipointType], [scenarios],
 *   the equalizer ([eqState], [preSets], [selectedSet], [userBands]) (a feature the library reaches this way, such as noise control or the equalizer, gets its
 *   state and its answer here, next to these);
 * - the vendor's commands through [features], one [EarbudsFeature] per vendor feature id (see
 *   EarbudsFeatures.kt; a new vendor feature is one more class there and one line in [features]);
 * - and they notify changes of their name, firmware and battery once the app has registered.
 * The app's BLE discovery finds them through [manufacturerData] and [gattValues].
 */
class SimulatedEarbuds(
    val bluetoothAddress: String = "02:5C:00:00:00:01",
    val bleAddress: String = "02:5C:00:00:00:02",
    name: String = "Earbuds",
    val modelCode: String = "AUC003WHT",
    val serialNumber: String = "SN0000000001",
    firmwareVersion: String = "1.0.0",
    batteryLeft: Int = 80,
    batteryRight: Int = 75,
) {
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var link: GaiaManager? = null
    private var informationRegistered = false
    private val factoryName = name

    /** Switched on; switched-off earbuds refuse links. */
    var isPoweredOn = true
        private set

    val isConnected get() = link != null

    var name = name
        set(value) {
            field = value
            notifyInformation(DeviceInfoKey.NAME, value)
        }

    var firmwareVersion = firmwareVersion
        set(value) {
            field = value
            notifyInformation(DeviceInfoKey.DFU_APK_VERSION, value)
            notifyInformation(DeviceInfoKey.FM_VERSION, value)
        }

    var batteryLeft = batteryLeft
        private set
    var batteryRight = batteryRight
        private set

    var multipointType = MultipointType.SINGLE_POINT
    val scenarios = mutableMapOf<Int, ScenarioConfiguration>()

    /** Noise control (audio curation): on or off, mode 1 (cancel noise) or 2 (hear-through), hear-through gain. */
    var noiseControl = ACState.DISABLED
    var noiseControlMode = 1
    var noiseControlGain = ACGain(128, 128)

    /** The equalizer: in use or not, its pre-sets (the built-in one, then the user set), the one selected. */
    var eqState = EQState.PRESENT
    val preSets = listOf(PreSet(0, PreSetType.PREDEFINED), PreSet(1, PreSetType.USER))
    var selectedSet = preSets[0]

    /** The user set: one flat band per frequency the model has. */
    var userBands: List<BandInfo> = Frequency.getSupportedBands(modelCode)
        .mapIndexed { index, frequency -> BandInfo(index, frequency.hz, 1.5, EQFilter.PARAMETRIC_EQUALIZER, 0.0) }
        private set

    /** Sets the gains of bands [start]..[end], in that order. */
    fun setUserBandGains(start: Int, end: Int, gains: DoubleArray) {
        userBands = userBands.map { if (it.id in start..end) it.copy(gain = gains[it.id - start]) else it }
    }

    val battery = BatteryFeature()
    val earbudConnection = EarbudConnectionFeature()
    val autoPause = AutoPauseFeature()
    val gamingMode = GamingModeFeature()
    val touchControls = TouchControlsFeature()
    val muteReminder = MuteReminderFeature()
    val locate = LocateFeature()
    val reset = FactoryResetFeature()

    /** Their side of a firmware upgrade (EarbudsUpgrade.kt). */
    val upgrade = EarbudsUpgrade(this)

    /** The vendor features, by feature id. */
    val features: Map<Int, EarbudsFeature> =
        listOf(battery, earbudConnection, autoPause, gamingMode, touchControls, muteReminder, locate, reset)
        .onEach { it.earbuds = this }
        .associateBy { it.featureId }

    fun setBattery(left: Int, right: Int) {
        batteryLeft = left
        batteryRight = right
        battery.levelsChanged()
    }

    fun powerOff() {
        isPoweredOn = false
        link?.linkLost(this)
        closeLink()
    }

    fun powerOn() {
        upgrade.applyPending()
        isPoweredOn = true
    }

    /** Back to the factory settings, as the reset feature asks; they restart, which drops the link. */
    internal fun factoryReset() {
        name = factoryName
        multipointType = MultipointType.SINGLE_POINT
        scenarios.clear()
        noiseControl = ACState.DISABLED
        noiseControlMode = 1
        noiseControlGain = ACGain(128, 128)
        eqState = EQState.PRESENT
        selectedSet = preSets[0]
        setUserBandGains(0, userBands.lastIndex, DoubleArray(userBands.size))
        features.values.forEach { it.factoryReset() }
        link?.linkLost(this)
        closeLink()
    }

    // ---- the library's side of the link ----

    internal fun acceptLink(manager: GaiaManager): Boolean {
        if (!isPoweredOn) return false
        link = manager
        return true
    }

    internal fun closeLink() {
        link = null
        informationRegistered = false
        features.values.forEach { it.onLinkClosed() }
    }

    internal fun supportsVendor(vendorId: Int) = vendorId == VENDOR_ID

    /** The value of one piece of information, or null when the earbuds do not know it. */
    internal fun information(key: DeviceInfoKey): Any? = when (key) {
        DeviceInfoKey.NAME -> name
        DeviceInfoKey.SERIAL_NUMBER -> serialNumber
        DeviceInfoKey.VARIANT_NAME -> modelCode
        DeviceInfoKey.APPLICATION_VERSION, DeviceInfoKey.FM_VERSION, DeviceInfoKey.DFU_APK_VERSION -> firmwareVersion
        DeviceInfoKey.DEVICE_PRODUCT_VERSION -> null
    }

    /** Once registered, the earbuds send their current name and firmware, then each change. */
    internal fun registerInformationNotifications() {
        if (informationRegistered) return
        informationRegistered = true
        notifyInformation(DeviceInfoKey.NAME, name)
        notifyInformation(DeviceInfoKey.DFU_APK_VERSION, firmwareVersion)
        notifyInformation(DeviceInfoKey.FM_VERSION, firmwareVersion)
    }

    private fun notifyInformation(key: DeviceInfoKey, value: Any) {
        if (informationRegistered) link?.informationChanged(key, value)
    }

    /** A vendor command: the feature it names answers it, or the earbuds answer with an error. */
    internal fun receive(vendorId: Int, command: FeatureCommand) {
        val feature = if (vendorId == VENDOR_ID) features[command.featureId] else null
        val answer = feature?.onCommand(command.command, command.payload)
        if (answer != null) {
            send(command.featureId, PacketType.RESPONSE, command.command, answer)
        } else {
            send(command.featureId, PacketType.ERROR, command.command, byteArrayOf(FeatureType.NOT_SUPPORTED.ordinal.toByte()))
        }
    }

    internal fun send(featureId: Int, type: PacketType, command: Int, payload: ByteArray) {
        link?.deliver(DeviceMessage(VENDOR_ID, featureId, type, command, payload))
    }

    internal fun postDelayed(delayMs: Long, task: Runnable) = main.postDelayed(task, delayMs)

    internal fun cancel(task: Runnable) = main.removeCallbacks(task)

    // ---- what the app's BLE discovery reads (under Robolectric's Bluetooth shadows) ----

    /** The advertisement's manufacturer-specific data, under [MANUFACTURER_ID]. */
    val manufacturerData: ByteArray get() = modelCode.toByteArray()

    /** GATT services and their readable characteristics: model, PnP id (the classic address), name. */
    val gattValues: Map<UUID, Map<UUID, ByteArray>>
        get() = mapOf(
            uuid(0x180A) to mapOf(
                uuid(0x2A24) to modelCode.toByteArray(),
                uuid(0x2A50) to bluetoothAddress.split(":").map { it.toInt(16).toByte() }.toByteArray(),
            ),
            uuid(0x1800) to mapOf(uuid(0x2A00) to name.toByteArray()),
        )

    companion object {
        /** Bluetooth company id in the advertisement; the earbuds' GAIA vendor id is the same. */
        const val MANUFACTURER_ID = 92
        const val VENDOR_ID = MANUFACTURER_ID

        /** The earbuds within reach of the phone; one pair unless a test says otherwise. */
        val inRange: MutableList<SimulatedEarbuds> = CopyOnWriteArrayList(listOf(SimulatedEarbuds()))

        fun find(bluetoothAddress: String): SimulatedEarbuds? =
            inRange.firstOrNull { it.bluetoothAddress.equals(bluetoothAddress, ignoreCase = true) }

        private fun uuid(short: Int) = UUID.fromString("%08x-0000-1000-8000-00805f9b34fb".format(short))
    }
}
