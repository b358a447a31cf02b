package app.presenter

import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners

/** Listener of one presenter's request for [messageData]: a failure goes back to the presenter. */
class PublicationRequest<K : Any>(
    private val context: ControlPresenter<K>,
    private val messageData: K,
) : DeviceEventListeners<Void, Void, ErrorReason> {
    override fun onSuccess(result: Void?) {}

    override fun onProgress(progress: Void?) {}

    override fun onError(error: ErrorReason?) {
        // A null error is dropped. Success and progress carry nothing and are ignored.
        error?.let { context.onPublication(messageData, it) }
    }
}
