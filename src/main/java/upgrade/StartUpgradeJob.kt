/*
 * Starts a firmware upgrade from a file URI. It wraps the force, downgrade, Wi-Fi-only and retry
 * options in a GAIA request, attaches an error listener and hands the request to the GAIA client's
 * request manager.
 */
package upgrade

import android.net.Uri
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.upgrade.ActionRequest
import com.qualcomm.qti.gaiaclient.core.upgrade.FirmwareUpgradeRequest
import com.soldelor.protocollib.data.ota.UpgradeErrorTypes

internal class StartUpgradeJob constructor(
    private val repository: UpgradeRepository,
    private val fileLocation: Uri ,
    private val forceUpgrade: Boolean,
    private val allowDowngrade: Boolean,
    private val wifiOnly: Boolean,
    private val retryCount: Int,
) {

    fun execute() {
        val gaiaRequest = FirmwareUpgradeRequest(fileLocation,forceUpgrade,allowDowngrade,wifiOnly,retryCount)
        // A new listener is built for each call and is given the repository and the initialisation
        // error type.
        val errorListener = UpgradeErrorListener(repository, UpgradeErrorTypes.GAIA_INITIALISATION_ERROR)
        val request = ActionRequest(gaiaRequest, errorListener)
        // Passing the application context keeps the request from holding an activity or other
        // short-lived context.
        GaiaClientService.getRequestManager().sendRequest(repository.context.applicationContext, request)
    }
}
