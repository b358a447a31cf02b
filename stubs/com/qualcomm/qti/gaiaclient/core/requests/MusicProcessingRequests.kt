// Stand-in for the music-processing (equalizer) requests of Qualcomm's GAIA client library (not
// served by any registry): own code. Each one asks the linked device (the simulated earbuds) and
// publishes what it answers to the MusicProcessingSubscribers; without a link nothing is published.
package com.qualcomm.qti.gaiaclient.core.requests

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.RefreshTarget
import com.qualcomm.qti.gaiaclient.core.publications.CoreSubscription
import com.qualcomm.qti.gaiaclient.core.publications.MusicProcessingSubscriber
import simulation.SimulatedEarbuds

private fun answer(request: Request<Void, Void, Void>, action: (SimulatedEarbuds) -> ((MusicProcessingSubscriber) -> Unit)?) {
    val manager = GaiaClientService.getGaiaManager()
    manager.device?.let(action)?.let { manager.publish(CoreSubscription.MUSIC_PROCESSING, it) }
    request.complete(null)
}

/** Sets the gains of the user set's bands [start]..[end]; the earbuds report the user set back. */
class BandArrayEvent(private val start: Int, private val end: Int, private val gains: DoubleArray) : Request<Void, Void, Void>(null) {
    constructor(start: Int, end: Int, gain: Double) : this(start, end, DoubleArray(end - start + 1) { gain })

    override fun execute(context: Context) = answer(this) { earbuds ->
        earbuds.setUserBandGains(start, end, gains)
        val bands = earbuds.userBands.toSet()
        return@answer { it.onUserSetConfiguration(bands) }
    }
}

/** Selects one of the earbuds' pre-sets; the earbuds report the selected set back. */
class BandsChangedEvent(private val preSet: PreSet) : Request<Void, Void, Void>(null) {
    override fun execute(context: Context) = answer(this) { earbuds ->
        if (preSet !in earbuds.preSets) return@answer null
        earbuds.selectedSet = preSet
        return@answer { it.onSelectedPreSet(preSet) }
    }
}

/** Asks the earbuds for one piece of their music-processing state. */
class MusicProcessingRequest(private val target: RefreshTarget) : Request<Void, Void, Void>(null) {
    override fun execute(context: Context) = answer(this) { earbuds ->
        val state = earbuds.eqState
        val preSets = earbuds.preSets
        val selected = earbuds.selectedSet
        val count = earbuds.userBands.size
        when (target) {
            RefreshTarget.EQ_STATE -> { s -> s.onEQState(state) }
            RefreshTarget.AVAILABLE_PRE_SETS -> { s -> s.onAvailablePreSets(preSets) }
            RefreshTarget.SELECTED_SET -> { s -> s.onSelectedPreSet(selected) }
            RefreshTarget.USER_SET_BANDS_NUMBER -> { s -> s.onUserSetBandsNumber(count) }
        }
    }
}

/** Asks the earbuds for the user set's bands [start]..[end]. */
class UserSetConfigurationRequest(private val start: Int, private val end: Int) : Request<Void, Void, Void>(null) {
    override fun execute(context: Context) = answer(this) { earbuds ->
        val bands = earbuds.userBands.filter { it.id in start..end }.toSet()
        return@answer { it.onUserSetConfiguration(bands) }
    }
}
