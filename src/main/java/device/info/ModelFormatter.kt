package device.info

import com.soldelor.protocollib.data.SupportedDevice

/**
 * Model codes as the firmware server lists them: the supported model a code names (AUC006WHT:
 * AUC006), or the code as it is when it names none.
 */
class ModelFormatter {
    /**
     * This is the same mapping as ModelCodeParser.getBaseModelCode.
     */
    fun normalize(model: String): String = SupportedDevice.from(model)?.name ?: model

    companion object {
        /**
         * One shared instance; the class holds no state.
         */
        val instance = ModelFormatter()
    }
}
