/*
 * Holds gaming mode state. Construction calls registerVendor(9) and subscribes a
 * GamingModeListener that writes into gamingModeEnabled, which starts false.
 * publishGamingModeRequest submits gamingModeRequest through the request manager.
 */
package app.locate

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import subscription.SubscriptionListener
import subscription.VendorRequestTask
import vendor.CustomV3Vendor

class GamingModeManager(
    val context: Context,
    val requestManager: RequestManager,
    val publicationManager: PublicationManager,
    val customV3Vendor: CustomV3Vendor,
) {

    val logTag = GamingModeManager::class.simpleName

    val gamingModeEnabled: MutableLiveData<Boolean> = MutableLiveData(false)

    lateinit var gamingModeListener: SubscriptionListener

    /**
     * Must be assigned before publishGamingModeRequest runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gamingModeRequest: VendorRequestTask

    init {
        customV3Vendor.registerVendor(9)
        gamingModeListener = GamingModeListener(this)
        publicationManager.subscribe(gamingModeListener)
    }

    fun publishGamingModeRequest() = GamingModeRegisterAction(this)()
}
