/*
 * Keeps ANC state, mode and per-earbud gain reported by a GAIA device in LiveData and publishes
 * mode and state changes back to it. publicationListener is subscribed in init and sorts each
 * update by MessageData: ANC_STATE goes to ancStateData, ANC_MODE goes to modeData by enum
 * ordinal, and ANC_GAIN_BUD goes to gainData, while the other targets are not stored. setAncMode
 * and setAncState send through publish, using jobs from createJob on the GaiaClientService request
 * manager. Failures on either path reach dispatch.
 */
package audio.anc

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.anc.AncMode
import app.anc.AncStatus
import app.anc.CurationMode
import app.coroutines.AncModeTransforms
import app.coroutines.AncStateTransforms
import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.data.MessageData
import app.presenter.ControlPresenter
import app.presenter.PublicationRequest
import com.qualcomm.qti.gaiaclient.core.requests.PublicationRequestJob
import com.qualcomm.qti.gaiaclient.core.requests.RequestJob
import com.qualcomm.qti.gaiaclient.core.publications.PublicationListener
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ANCState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.Gain

class AncStatePresenter(val publicationManager: PublicationManager) : ControlPresenter<MessageData> {

    private val tag = AncStatePresenter::class.simpleName

    private val gainData = MutableLiveData<Gain>()
    val modeData = MutableLiveData<CurationMode>()
    private val ancStateData = MutableLiveData<ANCState>()

    /**
     * Both are derived views that change only when ancStateData or modeData is set.
     */
    val ancStateInfo: LiveData<AncStatus> =
        ancStateData.map(AncStateTransforms.toStatus)

    val modeInfo: LiveData<AncMode> =
        modeData.map(AncModeTransforms.toMode)

    override fun requestManager(): RequestManager {
        return GaiaClientService.getRequestManager()
    }

    /**
     * Each job pairs the message kind with its payload, for example a mode ordinal from setAncMode
     * or an ANCState from setAncState.
     */
    override fun createJob(info: MessageData, data: Any): RequestJob {
        val request = PublicationRequest(context = this, messageData = info)
        return PublicationRequestJob(request, info, data)
    }

    override fun onPublication(info: MessageData, reason: ErrorReason) {
        dispatch(info, reason)
    }

    override fun tagName(): String? {
        return tag
    }

    val publicationListener = object : PublicationListener {

        override fun onUpdate(info: MessageData, update: Any) {
            // An update whose type does not match its target is ignored, and the LiveData keeps
            // its last value.
            when (info) {
                MessageData.NONE -> {
                    tag + " not needed for current implementation"
                }
                MessageData.ANC_STATE -> {
                    if (update is ANCState) {
                        tag + " " + update
                        ancStateData.value = update
                    }
                }
                MessageData.ANC_MODE -> {
                    if (update is Int) {
                        tag + " " + update
                        // The Int is matched against enum ordinals, so it must use the same
                        // numbering as setAncMode. A value with no matching ordinal is ignored.
                        val mode: CurationMode =
                            CurationMode.VALUES.firstOrNull { it.ordinal == update } ?: return
                        // This line is reached only when an ordinal matched. For example, an
                        // update of 0 sets the first CurationMode, while an Int past the last
                        // ordinal returns from onUpdate before this line.
                        modeData.value = mode
                    }
                }
                MessageData.ANC_LEVEL -> {
                    tag + " not needed for current implementation"
                }
                MessageData.ANC_GAIN -> {
                    tag + " not needed for current implementation"
                }
                MessageData.ANC_GAIN_BUD -> {
                    // Only ANC_GAIN_BUD stores a Gain. ANC_GAIN and ANC_LEVEL updates are not
                    // kept.
                    if (update is Gain) {
                        gainData.value = update
                    }
                }
            }
            tag + " " + info
        }

        override fun onError(info: MessageData, reason: ErrorReason) {
            dispatch(info, reason)
        }
    }

    init {
        // Updates can arrive as soon as the presenter is constructed, because the listener is
        // registered here.
        publicationManager.subscribe(publicationListener)
    }

    fun setAncMode(context: Context?, mode: CurationMode) {
        tag + " " + mode + " " + mode.ordinal
        // The ordinal sent here is the same number the ANC_MODE handler maps back, so reordering
        // the CurationMode constants changes what the device receives.
        publish(context, MessageData.ANC_MODE, mode.ordinal)
    }

    fun setAncState(context: Context?, state: ANCState?) {
        tag + " Setting state: $state"
        // A null state is passed to publish unchanged.
        publish(context, MessageData.ANC_STATE, state)
    }

}
