package app.device

import androidx.annotation.DrawableRes
import com.soldelor.oblalin.R
import com.soldelor.protocollib.data.SupportedDevice

/**
 * The product picture of a model code; a code that names no supported model gets the plain device
 * icon.
 */
object DeviceImages {
    /**
     * The when has no else branch, so a new SupportedDevice constant must get a picture here
     * before this compiles.
     */
    @DrawableRes
    fun imageFor(modelCode: String): Int = when (SupportedDevice.from(modelCode)) {
        SupportedDevice.AUC003 -> R.drawable.img_auc003
        SupportedDevice.AUC006 -> R.drawable.img_auc006
        SupportedDevice.AUC007 -> R.drawable.img_auc007
        null -> R.drawable.ic_device_list
    }
}
