package upgrade

import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.soldelor.protocollib.data.ota.UpgradeErrorStatus
import com.soldelor.protocollib.data.ota.UpgradeErrorTypes
import com.soldelor.protocollib.data.ota.UpgradeFail

/**
 * Listener of the request that starts an upgrade: a failure is posted to the repository's
 * errorLiveData as the given type.
 */
internal class UpgradeErrorListener(
    private val repository: UpgradeRepository,
    private val type: UpgradeErrorTypes,
) : DeviceEventListeners<Void, Void, UpgradeFail> {
    /**
     * Success and progress post nothing.
     */
    override fun onSuccess(result: Void?) {}

    override fun onProgress(progress: Void?) {}

    /**
     * The received UpgradeFail is not forwarded; the posted failure always has
     * UPGRADE_PROCESS_ERROR and the constructor's type.
     */
    override fun onError(error: UpgradeFail?) {
        repository.errorLiveData.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR, type)
    }
}
