/*
 * Keeps active-curation state reported by a GAIA device in LiveData and sends gain and mode
 * changes back to it. The constructor subscribes publicationListener, whose onUpdate routes each
 * update by its MessageTarget: STATE goes to acStateData, MODE goes to mode, GAIN goes to gain,
 * and the other targets are checked but not stored. setGain and setDefaultMode go out through
 * publish. Those jobs are built by createJob and run on the request manager from
 * GaiaClientService. setGain, setDefaultMode and the listener share pendingGain and pendingMode,
 * which filter gain replies and re-send a gain once a mode change is confirmed.
 */
package audio.anc

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.anc.CurationMode
import app.anc.AncMode
import app.anc.AncStatus
import app.coroutines.AcStateTransforms
import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.data.MessageTarget
import app.presenter.ControlPresenter
import app.presenter.Presenter
import app.presenter.PublicationRequest
import com.qualcomm.qti.gaiaclient.core.requests.PublicationRequestJob
import com.qualcomm.qti.gaiaclient.core.requests.RequestJob
import com.qualcomm.qti.gaiaclient.core.publications.ControlListener
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACDemoState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACDemoSupport
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACFeatureState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACGain
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACMode
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.AdaptationState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ScenarioConfiguration
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ToggleConfiguration

/**
 * The constructor context is the one used when the listener re-sends a pending gain, because
 * onUpdate receives no context of its own.
 */
class AcStatePresenter(
    val publicationManager: PublicationManager,
    private val context: Context
) : ControlPresenter<MessageTarget> {

    private val tag = AcStatePresenter::class.simpleName

    val gain = MutableLiveData<ACGain>()
    val mode = MutableLiveData<CurationMode>()
    private val acStateData = MutableLiveData<ACState>()

    /**
     * acStateInfo and modeInfo are derived views, and they change only when acStateData or mode is
     * set.
     */
    val acStateInfo: LiveData<AncStatus> = acStateData.map(AcStateTransforms.toState)

    val modeInfo: LiveData<AncMode> = mode.map(Presenter(this))

    override fun requestManager(): RequestManager {
        return GaiaClientService.getRequestManager()
    }

    /**
     * The payload is whatever publish was given, such as the ACGain from setGain or the ACMode
     * from setDefaultMode.
     */
    override fun createJob(info: MessageTarget, data: Any): RequestJob {
        val request = PublicationRequest(context = this, messageData = info)
        return PublicationRequestJob(request, info, data)
    }

    /**
     * Failed requests and listener errors (onError below) both end in dispatch, so they are
     * handled the same way.
     */
    override fun onPublication(info: MessageTarget, reason: ErrorReason) {
        dispatch(info, reason)
    }

    override fun tagName(): String? {
        return tag
    }

    /**
     * This is the gain last sent by setGain, kept until a GAIN reply arrives. Null means
     * no request is outstanding.
     */
    var pendingGain: Int? = null
    /**
     * Holds a gain value, not a mode. setDefaultMode copies it from pendingGain, and the MODE
     * handler sends it with setGain and then clears it.
     */
    private var pendingMode: Int? = null

    val publicationListener = object : ControlListener {

        override fun onUpdate(info: MessageTarget, update: Any?) {
            // A null update is dropped before any target is checked. A non-null update of the
            // wrong type for its target is also ignored.
            update?.let {
                when (info) {
                    MessageTarget.STATE -> {
                        if (update is ACFeatureState) {
                            tag + " " + update.state
                            acStateData.value = update.state
                        }
                    }
                    MessageTarget.CURRENT_STATE -> {
                        if (update is Int) {
                            tag + " not needed for current implementation"
                        }
                    }
                    MessageTarget.MODE -> {
                        if (update is ACMode) {
                            tag + " " + CurationMode.fromLevel(2)
                            // The new mode is stored before any pending gain goes out. For
                            // example, if setDefaultMode ran while pendingGain was 5, pendingMode
                            // holds 5, and this reply calls setGain(5), which sets pendingGain to
                            // 5 again.
                            mode.value = CurationMode.fromLevel(update.mode)
                            pendingMode?.let {
                                setGain(context, it)
                                pendingMode = null
                            }
                        }
                    }
                    MessageTarget.GAIN -> {
                        if (update is ACGain) {
                            tag + " Left: ${update.getGain(EarbudPosition.LEFT)}"
                            tag + " Right: ${update.getGain(EarbudPosition.RIGHT)}"

                            // Only a reply matching the requested gain is published while a request is pending
                            pendingGain?.let {
                                // Only the RIGHT value is compared, because setGain sends the same
                                // gain for both sides. For example, with pendingGain 8, a reply of
                                // 8 is published and clears the request, while a reply of 6 is
                                // dropped but still clears it.
                                if (it == update.getGain(EarbudPosition.RIGHT)) {
                                    gain.value = update
                                }
                                // Any reply ends the request, so one that does not match (a gain
                                // the device clamped, say) does not filter later updates.
                                pendingGain = null
                            } ?: kotlin.run {
                                // With nothing pending, every GAIN update is published as
                                // received.
                                gain.value = update
                            }
                        }
                    }
                    MessageTarget.MAX_GAIN -> {
                        if (update is Int) {
                            tag + " not needed for current implementation "
                        }
                    }
                    MessageTarget.SCENARIO -> {
                        if (update is ToggleConfiguration) {
                            tag + " not needed for current implementation "
                        }
                    }
                    MessageTarget.CURRENT_SCENARIO -> {
                        if (update is ScenarioConfiguration) {
                            tag + " not needed for current implementation"
                        }
                    }
                    MessageTarget.DEMO_SUPPORT -> {
                        if (update is ACDemoSupport) {
                            tag + " not needed for current implementation "
                        }
                    }
                    MessageTarget.DEMO -> {
                        if (update is ACDemoState) {
                            tag + "not needed for current implementation "
                        }
                    }
                    MessageTarget.ADAPTATION -> {
                        if (update is AdaptationState) {
                            tag + " not needed for current implementation "
                        }
                    }
                }
                tag + " " + info
            }
        }

        override fun onError(info: MessageTarget, reason: ErrorReason) {
            dispatch(info, reason)
        }

    }

    init {
        // publicationListener is declared above this block, so it is already initialised when it
        // is subscribed here, and updates can arrive as soon as the presenter is constructed.
        publicationManager.subscribe(publicationListener)
    }

    fun setGain(context: Context, gain: Int) {
        // pendingGain is set before publish, so any reply that follows is checked against this
        // value.
        pendingGain = gain
        publish(context, MessageTarget.GAIN, ACGain(gain, gain))
    }

    fun setDefaultMode(context: Context?) {
        // Nothing is sent if the device already reports hear-through. Before the first MODE
        // update, modeInfo.value is null, so the MODE_2 request is sent in that case too.
        if (modeInfo.value != AncMode.HEAR_THRU) {
            // A gain waiting for hear-through goes out once the device reports the new mode.
            pendingMode = pendingGain
            publish(
                context,
                MessageTarget.MODE,
                ACMode(CurationMode.MODE_2.level)
            )
        }
    }

}
