/*
 * Sets up auto-pause handling for one device: it configures the vendor, subscribes an
 * AutoPauseListener that writes autoPauseState, and exposes the request manager and context that
 * the command classes use to send requests.
 */
package app.locate

import android.content.Context
import androidx.lifecycle.MutableLiveData
import vendor.session.AutoPauseRequest
import vendor.session.AutoPauseSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import vendor.CustomV3Vendor

class AutoPauseManager(
    val context: Context,
    val mRequestManager: RequestManager,
    private val publicationManager: PublicationManager,
    val customV3Vendor: CustomV3Vendor
) {
    val tag = AutoPauseManager::class.simpleName
    var autoPauseSubscriber: AutoPauseSubscriber
    /**
     * Starts as false until the first publication reaches AutoPauseListener.
     */
    val autoPauseState = MutableLiveData(false)
    /**
     * Not set here; it has to be assigned before AutoPauseCommand is invoked.
     */
    lateinit var autoPauseRequest: AutoPauseRequest

    init {
        // Runs before the subscription, so the vendor mode is set before any publication can
        // arrive.
        customV3Vendor.setMode(0x01)
        autoPauseSubscriber = AutoPauseListener(this)
        publicationManager.subscribe(autoPauseSubscriber)
    }
}
