package upgrade

import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners
import com.soldelor.protocollib.data.ota.UpgradeErrorStatus
import com.soldelor.protocollib.data.ota.UpgradeFail

/**
 * Listener of an upgrade confirmation: a failure is posted to the repository's errorLiveData with
 * the given status.
 */
internal class ConfirmUpgradeCallback(
    private val repository: UpgradeRepository,
    private val status: UpgradeErrorStatus,
) : DeviceEventListeners<Void, Void, Void> {
    /**
     * Success and progress post nothing.
     */
    override fun onSuccess(result: Void?) {}

    override fun onProgress(progress: Void?) {}

    /**
     * The error carries no detail, so every failure is posted with the single status given at
     * construction.
     */
    override fun onError(error: Void?) {
        repository.errorLiveData.value = UpgradeFail(status)
    }
}
