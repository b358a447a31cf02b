/*
 * Turns the GAIA library's music-processing publications into four LiveData streams, one per kind
 * of data, and sends requests back through the library's request manager. The subscription is made
 * in init, so the streams receive publications from construction on. Observers get nothing until
 * the earbuds publish. requestRefresh asks for one target again. A published band count triggers a
 * follow-up request, and its answer fills the user bands.
 */
package com.soldelor.oblalin.repository.musicprocessing

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.BandInfo
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.RefreshTarget
import com.qualcomm.qti.gaiaclient.core.publications.MusicProcessingSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.MusicProcessingRequest
import com.qualcomm.qti.gaiaclient.core.requests.Request
import com.qualcomm.qti.gaiaclient.core.requests.UserSetConfigurationRequest

/**
 * The earbuds' music processing as LiveData: the EQ state, the pre-sets, the selected set and the
 * user set's bands, as the GAIA library publishes them. [requestRefresh] asks the earbuds again.
 */
class MusicProcessingRepository(private val context: Context, publicationManager: PublicationManager) {
    /**
     * Each stream keeps only the latest publication, so a new observer sees the last value and
     * nothing before the first.
     */
    private val eqState = MutableLiveData<EQState>()
    private val presets = MutableLiveData<List<PreSet>>()
    private val selectedSet = MutableLiveData<PreSet?>()
    private val userBands = MutableLiveData<Set<BandInfo>>()

    private val subscriber = object : MusicProcessingSubscriber {
        override fun onEQState(state: EQState) {
            eqState.value = state
        }

        override fun onAvailablePreSets(preSets: List<PreSet>) {
            presets.value = preSets
        }

        override fun onSelectedPreSet(preSet: PreSet) {
            selectedSet.value = preSet
        }

        // The number of bands comes first; their configuration is fetched next.
        override fun onUserSetBandsNumber(count: Int) {
            // Asks for bands 0 through count - 1; for example, a count of 5 requests bands 0 to 4.
            execute(UserSetConfigurationRequest(0, count - 1))
        }

        override fun onUserSetConfiguration(bands: Set<BandInfo>) {
            userBands.value = bands
        }
    }

    init {
        publicationManager.subscribe(subscriber)
    }

    fun observeEqState(): LiveData<EQState> = eqState

    fun observePresets(): LiveData<List<PreSet>> = presets

    fun observeSelectedSet(): LiveData<PreSet?> = selectedSet

    fun observeUserBands(): LiveData<Set<BandInfo>> = userBands

    /**
     * The answer arrives later through the subscriber and its stream, not as a return value.
     */
    fun requestRefresh(target: RefreshTarget) = execute(MusicProcessingRequest(target))

    /**
     * Refreshes and the band configuration request both go through the shared request manager with
     * this context.
     */
    private fun execute(request: Request<*, *, *>) = GaiaClientService.getRequestManager().sendRequest(context, request)
}
