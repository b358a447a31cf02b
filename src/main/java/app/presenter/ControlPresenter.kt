package app.presenter

import android.content.Context
import android.util.Log
import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.requests.RequestJob
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager

/**
 * Presents one noise-control feature of the device: sends values for its keys [K] through the
 * GAIA request manager as the jobs it creates, and hears back when one fails.
 */
interface ControlPresenter<K : Any> {
    fun requestManager(): RequestManager

    /**
     * data is never null here, because publish returns first on a null value.
     */
    fun createJob(info: K, data: Any): RequestJob

    fun onPublication(info: K, reason: ErrorReason)

    fun tagName(): String?

    /** Sends [data] for [info] to the device; with no context or no value there is nothing to send. */
    fun publish(context: Context?, info: K, data: Any?) {
        if (context == null || data == null) return
        requestManager().sendRequest(context, createJob(info, data))
    }

    /** A request or a publication for [info] failed. */
    fun dispatch(info: K, reason: ErrorReason) {
        // Only logs the failure; it does not call onPublication.
        Log.w(tagName(), "$info failed: $reason")
    }
}
