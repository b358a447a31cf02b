/*
 * Tracks whether the device reports multipoint as enabled, and sends multipoint requests through
 * the request manager.
 */
package app.locate

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.MultipointType
import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.data.MultipointKey
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.publications.MultipointSubscriber
import com.qualcomm.qti.gaiaclient.core.requests.MultipointRequest

class MultipointRepository(
    val context :Context,
    val requestManager: RequestManager,
    val publicationManager: PublicationManager
) {

    private val TAG = MultipointRepository::class.simpleName

    /**
     * Starts false and turns true only when a MULTIPOINT_TYPE update carries a MultipointType
     * whose value is 1. Any other value of that type sets it false, and other keys leave it
     * unchanged.
     */
    var multipointEnabled = MutableLiveData<Boolean>(false)

    var multipointListener = object :MultipointSubscriber{
        override fun onMultipointError(key: MultipointKey?, reason: ErrorReason?) {
            Log.d(TAG, "Multipoint Error $reason")
        }

        override fun onMultipointUpdate(key: MultipointKey?, update: Any?) {
            Log.d(TAG, "Multipoint State $update")
            if (key == MultipointKey.MULTIPOINT_TYPE && update is MultipointType){
                multipointEnabled.value = (update.value == 1)
            }
        }

    }

    /**
     * Builds a MultipointPublishLambda and invokes it at once, so the request is sent through
     * requestManager with this repository's context.
     */
    fun publishSetMultipointTypeRequest(request: MultipointRequest) = MultipointPublishLambda(this, request)()
}
