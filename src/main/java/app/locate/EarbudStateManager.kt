/*
 * Keeps the connection state of two earbuds in LiveData, fed by a subscription listener that
 * decodes each earbud-state message. Both states start as SEARCHING, and each message overwrites
 * one side. If a continuation waits in pendingResult, the listener resumes it with both states
 * once neither is SEARCHING, then clears it. Construction registers the vendor and subscribes the
 * listener. requestUpdate submits an EarbudStateRequest, and the device's replies reach the same
 * listener.
 */
package app.locate

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import earbud.EarbudStateListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import vendor.CustomV3Vendor
import vendor.EarbudStateRequest
import vendor.VendorSubscriptionType

class EarbudStateManager(
    val mPublicationManager: PublicationManager,
    val context: Context,
    val mRequestManager: RequestManager,
    val customV3Vendor: CustomV3Vendor,
) {

    val logTag: String = EarbudStateManager::class.java.simpleName

    lateinit var earbudListener: EarbudStateListener

    val earbudOneState: MutableLiveData<ConnectionState> =
        MutableLiveData(ConnectionState.SEARCHING)

    val earbudTwoState: MutableLiveData<ConnectionState> =
        MutableLiveData(ConnectionState.SEARCHING)

    /**
     * Resumed at most once, because the listener sets it back to null right after resuming it, and
     * a Continuation must not be resumed twice.
     */
    var pendingResult: Continuation<Pair<ConnectionState, ConnectionState>>? = null


    init {
        earbudListener = object : EarbudStateListener {

            override fun getSubscriptionType(): SubscriptionType {
                return VendorSubscriptionType.EARBUD_STATE_SUBSCRIPTION
            }

            override fun onStateChanged(message: DeviceMessage?) {
                if (message != null) {
                    Log.d(logTag, "$message")
                    // Payload byte 0 picks the side and byte 1 the state. Only the byte value 1
                    // means CONNECTED. A payload shorter than two bytes throws.
                    val earbudSide = message.payload[0]
                    val state =
                        if (message.payload[1] == 1.toByte()) {
                            ConnectionState.CONNECTED
                        } else {
                            ConnectionState.DISCONNECTED
                        }

                    // Sides other than 1 or 2 change no state, but the pending check still runs.
                    // Example: side 2, state 1, while earbud one is SEARCHING, sets earbud two to
                    // CONNECTED and leaves the continuation waiting.
                    when (earbudSide) {
                        1.toByte() -> earbudOneState.value = state
                        2.toByte() -> earbudTwoState.value = state
                    }

                    pendingResult?.let { continuation ->
                        val earbudOneStateVal = earbudOneState.value!!
                        val earbudTwoStateVal = earbudTwoState.value!!
                        val conditions = listOf(earbudOneStateVal, earbudTwoStateVal)
                        if (!conditions.contains(ConnectionState.SEARCHING)) {
                            continuation.resume(earbudOneStateVal to earbudTwoStateVal)
                            pendingResult = null
                        }
                    }
                }
            }
        }
        customV3Vendor.registerVendor(2)
        mPublicationManager.subscribe(earbudListener)
    }

    fun requestUpdate() = EarbudRequestRegister(this, EarbudStateRequest(customV3Vendor, null))()
}
