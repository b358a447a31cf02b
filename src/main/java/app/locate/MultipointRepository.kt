package app.locate

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.MultipointType
import db.ErrorReason
import db.MultipointKey
import publications.PublicationManager
import requests.RequestManager
import subscribers.MultipointSubscriber

class MultipointRepository(
    val context :Context,
    val requestManager: RequestManager,
    val publicationManager: PublicationManager
) {

    private val TAG = MultipointRepository::class.simpleName

    var multipointEnabled = MutableLiveData<Boolean>(false)

    var multipointListener = object :MultipointSubscriber{
        override fun onMultipointError(key: MultipointKey?, reason: ErrorReason?) {
            Log.d(TAG, "Multipoint Error $reason")
        }

        override fun onMultipointUpdate(key: MultipointKey?, update: Any?) {
            Log.d(TAG, "Multipoint State $update")
            // Updates of other keys or types only get logged and leave the flag unchanged.
            if (key == MultipointKey.MULTIPOINT_TYPE && update is MultipointType){
                // Only type value 1 counts as enabled; every other value disables.
                multipointEnabled.value = (update.v == 1)
            }
        }

    }

}
