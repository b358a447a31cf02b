// Stand-in for the noise-control requests of Qualcomm's GAIA client library (not served by any
// registry): own code, written from the project's presenters (audio/anc). A request sets one value
// on the linked device (the simulated earbuds) and publishes what the device then holds.
package com.qualcomm.qti.gaiaclient.core.requests

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.data.MessageTarget
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACFeature
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACFeatureState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACGain
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACMode
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACState
import com.qualcomm.qti.gaiaclient.core.publications.ControlListener
import com.qualcomm.qti.gaiaclient.core.publications.CoreSubscription
import simulation.SimulatedEarbuds

/** A request that sets one noise-control value; its listener hears why it failed. */
abstract class RequestJob(listener: DeviceEventListeners<Void, Void, ErrorReason>?) :
    Request<Void, Void, ErrorReason>(listener)

/**
 * Sets [data] for [info]: an audio curation key (MessageTarget STATE, MODE or GAIN) or an ANC key
 * (MessageData). The device answers an audio curation change by publishing its new state to the
 * ControlListeners; a key it does not carry (the simulated earbuds have no ANC feature) fails
 * with NOT_SUPPORTED.
 */
class PublicationRequestJob(
    listener: DeviceEventListeners<Void, Void, ErrorReason>?,
    private val info: Any,
    private val data: Any,
) : RequestJob(listener) {
    override fun execute(context: Context) {
        val manager = GaiaClientService.getGaiaManager()
        val earbuds = manager.device ?: return fail(ErrorReason.NOT_CONNECTED)
        when {
            info == MessageTarget.STATE && data is ACFeatureState -> earbuds.noiseControl = data.state
            info == MessageTarget.MODE && data is ACMode && data.mode in 1..2 -> {
                // Choosing a mode switches noise control on.
                earbuds.noiseControlMode = data.mode
                earbuds.noiseControl = ACState.ENABLED
            }
            info == MessageTarget.GAIN && data is ACGain ->
                earbuds.noiseControlGain = ACGain(data.left.coerceIn(0, 255), data.right.coerceIn(0, 255))
            else -> return fail(ErrorReason.NOT_SUPPORTED)
        }
        publishNoiseControl(manager, earbuds, info as MessageTarget)
        complete(null)
    }
}

/** Publishes the earbuds' audio curation [key] (all of it when null, as on a new link). */
internal fun publishNoiseControl(manager: GaiaManager, earbuds: SimulatedEarbuds, key: MessageTarget? = null) {
    val state = ACFeatureState(ACFeature.ANC, earbuds.noiseControl)
    val mode = ACMode(earbuds.noiseControlMode)
    val gain = earbuds.noiseControlGain
    manager.publish<ControlListener>(CoreSubscription.AUDIO_CURATION) {
        if (key == null || key == MessageTarget.MODE) it.onUpdate(MessageTarget.MODE, mode)
        if (key == null || key == MessageTarget.MODE || key == MessageTarget.STATE) it.onUpdate(MessageTarget.STATE, state)
        if (key == null || key == MessageTarget.GAIN) it.onUpdate(MessageTarget.GAIN, gain)
    }
}
