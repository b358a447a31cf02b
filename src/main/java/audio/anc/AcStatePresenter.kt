package audio.anc

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.o0_2
import androidx.lifecycle.y_2
import app.anc.AncLevel
import app.anc.AncMode
import app.anc.AncStatus
import app.coroutines.AcStateTransforms
import app.message.MessageReason
import app.message.MessageTarget
import app.presenter.ControlPresenter
import app.presenter.Presenter
import app.presenter.PublicationRequest
import app.presenter.PublicationRequestJob
import app.presenter.RequestJob
import app.publication.ControlListener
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
 * Turns published AC feature state, mode and gain into LiveData, and sends gain and mode changes
 * to the device.
 */
class AcStatePresenter(
    private val publicationManager: PublicationManager,
    private val context: Context
) : ControlPresenter<MessageTarget> {

    private val tag = AcStatePresenter::class.simpleName

    private val gainData = y_2<ACGain>()
    private val modeData = y_2<AncLevel>()
    private val acStateData = y_2<ACState>()

    val acStateInfo: LiveData<AncStatus> = o0_2.a(acStateData, AcStateTransforms.toState)

    val modeInfo: LiveData<AncMode> = o0_2.a(modeData, Presenter(this))

    override fun requestManager(): RequestManager {
        return GaiaClientService.getRequestManager()
    }

    override fun createJob(info: MessageTarget, data: Any): RequestJob {
        val request = PublicationRequest(context = this, messageData = info)
        return PublicationRequestJob(request, info, data)
    }

    override fun onPublication(info: MessageTarget, reason: MessageReason) {
        dispatch(info, reason)
    }

    override fun tagName(): String? {
        return tag
    }

    /**
     * This is the gain last sent by setGain, kept until a matching GAIN reply arrives. Null means
     * no request is outstanding.
     */
    private var pendingGain: Int? = null
    /**
     * When set, the next MODE reply sends this value as the gain and then clears it.
     */
    private var pendingMode: Int? = null

    private val publicationListener = object : ControlListener {

        override fun onUpdate(info: MessageTarget, update: Any?) {
            // Null updates are dropped before any target is examined.
            update?.let {
                when (info) {
                    MessageTarget.STATE -> {
                        if (update is ACFeatureState) {
                            tag + " " + update.b
                            acStateData.m(update.b)
                        }
                    }
                    MessageTarget.CURRENT_STATE -> {
                        if (update is Int) {
                            tag + " not needed for current implementation"
                        }
                    }
                    MessageTarget.MODE -> {
                        if (update is ACMode) {
                            tag + " " + AncLevel.fromLevel(2)
                            modeData.m(AncLevel.fromLevel(update.a))
                            // The gain is sent only after the device has reported its mode.
                            pendingMode?.let {
                                setGain(context, it)
                                pendingMode = null
                            }
                        }
                    }
                    MessageTarget.GAIN -> {
                        if (update is ACGain) {
                            tag + " Left: ${update.a(EarbudPosition.LEFT)}"
                            tag + " Right: ${update.a(EarbudPosition.RIGHT)}"

                            // Only a reply matching the requested gain is published while a request is pending
                            pendingGain?.let {
                                // Only the right earbud is compared, because setGain sends the
                                // same value to both. After setGain(5), a reply whose right value
                                // is 3 is dropped and the LiveData keeps its old value.
                                if (it == update.a(EarbudPosition.RIGHT)) {
                                    gainData.m(update)
                                    // This is cleared only on a match. Until a match arrives,
                                    // every later gain update is filtered.
                                    pendingGain = null
                                }
                            } ?: kotlin.run {
                                gainData.m(update)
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

        override fun onError(info: MessageTarget, reason: MessageReason) {
            dispatch(info, reason)
        }

    }

    /**
     * publicationListener is declared above, so it is initialized before this block registers it.
     */
    init {
        publicationManager.addListener(publicationListener)
    }

    fun setGain(context: Context, gain: Int) {
        // This is set before publishing, so a reply that arrives at once is already filtered
        // against it.
        pendingGain = gain
        // Both earbuds get the same gain, which is why the reply check reads only the right one.
        publish(context, MessageTarget.GAIN, ACGain(gain, gain))
    }

    fun setDefaultMode(context: Context?) {
        if (modeInfo.d() != AncMode.HEAR_THRU) {
            publish(
                context,
                MessageTarget.MODE,
                ACMode(AncLevel.MODE_2.level)
            )
        }
    }

}
