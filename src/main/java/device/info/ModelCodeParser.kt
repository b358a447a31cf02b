package device.info

import com.soldelor.protocollib.data.SupportedDevice

/**
 * Model codes read from a device over BLE: the base model a code names (AUC006WHT: AUC006), and
 * the base models whose colour variants the app sets up.
 */
object ModelCodeParser {
    /**
     * Built once, on first use of the object: the name of every SupportedDevice entry.
     */
    val colorVariantModelCodes: Collection<String> = SupportedDevice.values().map { it.name }

    /** The base model of [modelCode], or the code as it is when it names no supported model. */
    fun getBaseModelCode(modelCode: String): String = SupportedDevice.from(modelCode)?.name ?: modelCode
}
