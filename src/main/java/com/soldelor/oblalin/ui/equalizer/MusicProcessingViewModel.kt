package com.soldelor.oblalin.ui.equalizer

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.BandInfo
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSetType
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.RefreshTarget
import com.qualcomm.qti.gaiaclient.core.requests.BandArrayEvent
import com.qualcomm.qti.gaiaclient.core.requests.BandsChangedEvent
import com.soldelor.protocollib.data.eq.EQFilter
import app.ble.db.DeviceDao
import app.ble.db.PresetDao
import app.ble.db.ProfileDao
import app.db.entity.CustomPreset
import app.db.entity.EQData
import app.checklist.SwipeState
import app.equalizer.preset.ConnectionStateObserver
import app.equalizer.preset.EqDataObserverCoroutine
import app.equalizer.preset.MusicProcessingViewData
import com.soldelor.oblalin.repository.musicprocessing.MusicProcessingRepository
import com.soldelor.oblalin.repository.musicprocessing.PredefinedPresets
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicProcessingViewModel(
    application: Application,
    val musicProcessingRepository: MusicProcessingRepository,
    private val bleDevicesDao: DeviceDao,
    private val eqDataDAO: PresetDao,
    val customPresetDao: ProfileDao,
    private val ioDispatcher: CoroutineDispatcher,
) : AndroidViewModel(application) {

    private val tag = MusicProcessingViewModel::class.simpleName
    val customPresets = customPresetDao.observeProfiles()

    var uiState = MutableLiveData<MusicProcessingViewData>()
    var bandGains: MutableMap<Int, Double> = mutableMapOf()
    /**
     * Starts as IMMERSE until the first update computes a name.
     */
    val selectedPresetName = MutableLiveData<String?>("IMMERSE")
    var matchingPresetName = MutableLiveData<String?>(null)
    var bandList = MutableLiveData<List<BandInfo>?>(emptyList())

    val presetDisplayName: LiveData<String> = selectedPresetName.switchMap { name -> customPresets.map { presets ->
        when {
            // A null or empty name gives an empty display name rather than a lookup.
            name == null || name.isEmpty() -> ""
            isPredefinedPreset(name) -> name
            // A custom preset is named by its id.
            else -> PredefinedPresets.getNameIdForPresetId(name)?.let { application.getString(it) }
                ?: presets.firstOrNull { it.presetId.toString() == name }?.name ?: name
        }
    } }
    val isLoading = MutableLiveData(false)

    // Dialog visibility states
    val showPresetDialog = mutableStateOf(false)
    val showSaveDialog = mutableStateOf(false)
    var showDeleteDialog = mutableStateOf(false)
    var presetNameInput = mutableStateOf("")

    val showRenameDialog = mutableStateOf(false)
    val showCustomNotAllowed = MutableLiveData(false)

    // Which custom preset row shows its swipe actions
    val userSetDraft = SwipeState()

    init {
        PredefinedPresets.load(application)
        selectedPresetName.map { it }
    }

    private var deviceSettings: LiveData<EQData?>? = null
    private var bluetoothAddress: String? = null

    private val deviceObserver = Observer<EQData?> { it?.let { EqDataObserverCoroutine(this, it).run() } }
    // Gains last sent to the device, compared with the next user-set configuration it reports
    @Suppress("PrivatePropertyName")
    private var selectedBandGains: MutableMap<Int, Double> = mutableMapOf()
    private var refreshAttempts = 0

    // Recomputes the selected preset id from the current bands unless a predefined preset is selected or loading is in progress.
    fun updatePresetData(): Job = viewModelScope.launch {
        var presetName = selectedPresetName.value

        val currentState = uiState.value ?: MusicProcessingViewData()

        // With a predefined preset selected or while loading, the current name is kept and the id
        // is left unchanged.
        if (!PredefinedPresets.isPredefinedSet(currentState.selectedPreset) && !isLoading.value!!) {
            // Predefined presets are tried first; saved custom presets are checked only when no
            // predefined one matches.
            presetName = PredefinedPresets.findIdForBands(currentState.userBands.toList())
            if (presetName.isNullOrEmpty()) {
                // Saved custom presets are matched by their band gains
                presetName = getCustomPresetId(currentState.userBands)
            }
            matchingPresetName.value = presetName
        }
        // The name is assigned in both branches, which re-notifies presetDisplayName even when it
        // is unchanged.
        selectedPresetName.value = presetName
    }

    // Selects the first predefined preset reported by the device.
    fun applyFirstMatchingPreset(viewModel: MusicProcessingViewModel = this) {
        val musicProcessingViewData = viewModel.uiState.value
        val preset = musicProcessingViewData?.presets?.firstOrNull { PredefinedPresets.isPredefinedSet(it) }
        preset?.let {
            GaiaClientService.getRequestManager().sendRequest(getApplication(), BandsChangedEvent(it))
        }
    }

    // Generate a custom preset from user-set bands, used for naming and DB storage.
    fun buildCustomPreset(name: String): CustomPreset? {
        val currentState = uiState.value
        val userBands = currentState?.userBands

        // The band list is posted before the null check, so it can be posted as null.
        bandList.postValue(uiState.value?.userBands?.toList())
        if (userBands == null) return null

        val bandMap = HashMap<Int, Double>()
        userBands.forEach { band ->
            bandMap[band.frequency] = band.gain
        }

        // Any frequency missing from the bands is saved as 0.0.
        return CustomPreset(
            name = name,
            freq60 = bandMap[60] ?: 0.0,
            freq150 = bandMap[150] ?: 0.0,
            freq400 = bandMap[400] ?: 0.0,
            freq1100 = bandMap[1100] ?: 0.0,
            freq3100 = bandMap[3100] ?: 0.0,
            freq8000 = bandMap[8000] ?: 0.0,
            freq16000 = bandMap[16000] ?: 0.0
        )
    }

    // Requests the equalizer state from the device again, at most three times per device.
    fun requestRefresh(force: Boolean = false) {
        val current = uiState.value
        // Attempts are capped at three and reset only in setDevice. Without force, a refresh
        // happens only when the device is connected and has reported no bands yet.
        if (refreshAttempts < 3 && (force || (current?.deviceConnected == true && (current.userBands).isEmpty()))) {
            refreshAttempts++
            musicProcessingRepository.requestRefresh(RefreshTarget.EQ_STATE)
            musicProcessingRepository.requestRefresh(RefreshTarget.AVAILABLE_PRE_SETS)
            musicProcessingRepository.requestRefresh(RefreshTarget.SELECTED_SET)
            musicProcessingRepository.requestRefresh(RefreshTarget.USER_SET_BANDS_NUMBER)
        }
    }

    // Looks the name up among the saved custom presets on the IO dispatcher.
    suspend fun containsCustomPresetWithName(presetName: String): Boolean {
        // The continuation is resumed once, from the IO launch, so the caller suspends until the
        // DAO lookup returns.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                continuation.resume(customPresetDao.getProfileByName(presetName) != null)
            }
        }
    }

    // Compares against the localized names of the predefined presets.
    fun isPredefinedPreset(presetName: String): Boolean {
        return PredefinedPresets.names.any { getApplication<Application>().applicationContext.getString(it.second) == presetName }
    }

    // Saves the current bands as a custom preset and refreshes the preset data.
    fun createNewPreset(presetName: String): Job = viewModelScope.launch(
        context = Dispatchers.IO,
    ) {
        buildCustomPreset(presetName)?.let { customPreset ->
            customPresetDao.insertProfile(customPreset)

            isLoading.postValue(false)

            updatePresetData()
        }
    }

    // Handles the band index/frequency matching logic
    private fun bandIndexForFrequency(centerFrequencyHz: Int): Int? = when (centerFrequencyHz) {
        // The seven stored frequencies, 60 through 16000 Hz, map to 0..6 in the same order as the
        // CustomPreset columns. The frequencies 17000 to 19000 map to 7..9.
        60 -> 0
        150 -> 1
        400 -> 2
        1100 -> 3
        3100 -> 4
        8000 -> 5
        16000 -> 6
        17000 -> 7
        18000 -> 8
        19000 -> 9
        else -> null
    }

    // Validates the incoming bands against the gains last sent, stores them for the device and refreshes the UI state.
    fun onUserSetConfiguration(bands: Set<BandInfo>): Job = viewModelScope.launch {
        var updatedBands = bands
        if (selectedBandGains.isNotEmpty()) {
            // A reported configuration is accepted only when every tracked gain comes back
            // unchanged. A partial or stale report returns early and keeps the tracked gains, so a
            // later report can still match.
            val matches = updatedBands.filter { band -> selectedBandGains.containsKey(band.id) && band.gain == selectedBandGains[band.id] }
            if (matches.size != selectedBandGains.size) {
                return@launch
            }
            // Clearing after a match means only the first matching report is checked. Reports
            // after that pass straight through until new gains are tracked.
            selectedBandGains.clear()
        }
        // While a predefined preset is selected, the IMMERSE bands are stored instead
        val current = uiState.value
        // Any bands reported while a predefined preset is selected are replaced before storing.
        if (PredefinedPresets.isPredefinedSet(current?.selectedPreset)) {
            PredefinedPresets.getBandsForPresetId("IMMERSE")?.let { bands ->
                updatedBands = bands.toSet()
            }
        }
        val finalBands = updatedBands.sortedBy { it.id }

        var presetBand150 = 0.0
        var presetBand400 = 0.0
        var presetBand1100 = 0.0
        var presetBand3100 = 0.0
        var presetBand8000 = 0.0

        // Only five frequencies are copied into EQData. Gains at 60 and 16000 Hz are not stored
        // for the device.
        updatedBands.forEach { band ->
            when (band.frequency) {
                150 -> presetBand150 = band.gain
                400 -> presetBand400 = band.gain
                1100 -> presetBand1100 = band.gain
                3100 -> presetBand3100 = band.gain
                8000 -> presetBand8000 = band.gain
            }
        }

        val data =
            EQData(
                bluetoothAddress = bluetoothAddress ?: "",
                freq150 = presetBand150,
                freq400 = presetBand400,
                freq1100 = presetBand1100,
                freq3100 = presetBand3100,
                freq8000 = presetBand8000,
            )
        // The insert is launched without being awaited, so requestRefresh runs before the row is
        // written.
        viewModelScope.launch(ioDispatcher) { eqDataDAO.insertEqData(data) }
        requestRefresh(false)
        // Assigning the same value again notifies observers without changing the state.
        uiState.value = uiState.value
    }

    // Looks up the id of a saved custom preset whose band gains match the given bands.
    suspend fun getCustomPresetId(bands: Set<BandInfo>): String? {
        val map = mutableMapOf<Int, Double>()
        // For duplicate frequencies, putIfAbsent keeps the first gain. A missing frequency becomes
        // 0.0, so the query always gets seven values. For example, bands at only 60 and 150 Hz
        // query with five zeros.
        for (band in bands) map.putIfAbsent(band.frequency, band.gain)
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                val id = customPresetDao.findProfile(
                    freq60 = map[60] ?: 0.0,
                    freq150 = map[150] ?: 0.0,
                    freq400 = map[400] ?: 0.0,
                    freq1100 = map[1100] ?: 0.0,
                    freq3100 = map[3100] ?: 0.0,
                    freq8000 = map[8000] ?: 0.0,
                    freq16000 = map[16000] ?: 0.0
                )
                continuation.resume(id?.toString())
            }
        }
    }

    // Finds and returns the preset ID and display name matching the current band configuration, or null if no match is found.
    suspend fun getPresetIdNameMatchingCurrentBands(): Pair<String, String>? {
        val userBands = uiState.value?.userBands ?: emptySet()
        var presetId = PredefinedPresets.findIdForBands(userBands.toList())
        var presetName: String? = presetId?.let { id ->
            PredefinedPresets.getNameIdForPresetId(id)?.let { getApplication<Application>().applicationContext.getString(it) }
        }

        if (presetId.isNullOrEmpty()) {
            // The id is taken from the custom lookup even when it is null, replacing an empty
            // predefined id.
            val customId = getCustomPresetId(userBands)
            presetId = customId
            if (customId != null) {
                withContext(Dispatchers.IO) {
                    presetName = customPresetDao.getProfile(customId)?.name
                }
            }
        }
        val name = presetName
        // A result is returned only when both an id and a name were found; a saved preset without
        // a name gives null.
        return if (presetId != null && name != null) Pair(presetId, name) else null
    }

    // Sets up a device to monitor its settings, stores its address, and clears any existing device reference.
    fun resetUserSetDraft() = userSetDraft.reset()

    fun setDevice(bluetoothAddress: String) {
        this.refreshAttempts = 0
        this.bluetoothAddress = bluetoothAddress
        // The observer is removed from the previous device's data first. observeForever is not
        // tied to a lifecycle, so otherwise it would stay attached to every device set before.
        deviceSettings?.removeObserver(deviceObserver)
        deviceSettings = eqDataDAO.getEqData(bluetoothAddress)
        deviceSettings?.observeForever(deviceObserver)
    }

    override fun onCleared() {
        deviceSettings?.removeObserver(deviceObserver)
        super.onCleared()
    }

    // Applies a user-selected preset ID, loads its band settings (saved or predefined), updates state, and triggers
    // a timed refresh to sync with the device.
    fun selectPreset(presetId: String): Job = viewModelScope.launch(Dispatchers.IO) {
        val state = uiState.value
        // A missing UI state counts as connected; only an explicit disconnected state blocks
        // selection.
        if (state != null && !state.deviceConnected) {
            showCustomNotAllowed.postValue(true)
            return@launch
        }
        // IMMERSE is applied through the device preset event instead of band values. Its result is
        // null, so only the loading reset below runs.
        var targetBands = (if (presetId == "IMMERSE") {
            applyFirstMatchingPreset(this@MusicProcessingViewModel)
            null
        } else { PredefinedPresets.getBandsForPresetId(presetId) ?: customPresetDao.getProfile(presetId)?.let { profile ->
            mutableListOf(createBandInfo(60, profile.freq60), createBandInfo(150, profile.freq150),
                createBandInfo(400, profile.freq400), createBandInfo(1100, profile.freq1100),
                createBandInfo(3100, profile.freq3100), createBandInfo(8000, profile.freq8000),
                createBandInfo(16000, profile.freq16000))
        }})
        targetBands?.let { resolvedBands ->
            val values = DoubleArray(7)
            // The gains tracked here are what onUserSetConfiguration expects the device to report
            // back.
            selectedBandGains.clear()
            for (i in resolvedBands.indices) {
                values[resolvedBands[i].id] = resolvedBands[i].gain
                selectedBandGains[resolvedBands[i].id] = resolvedBands[i].gain
            }
            setDefaultUserPreset()
            GaiaClientService.getRequestManager().sendRequest(getApplication(), BandArrayEvent(0, 6, values))
            // After a 700 ms delay, the same four targets are refreshed. The delay gives the
            // device time to apply the bands. Each call creates its own Timer.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    musicProcessingRepository.requestRefresh(RefreshTarget.EQ_STATE)
                    musicProcessingRepository.requestRefresh(RefreshTarget.AVAILABLE_PRE_SETS)
                    musicProcessingRepository.requestRefresh(RefreshTarget.SELECTED_SET)
                    musicProcessingRepository.requestRefresh(RefreshTarget.USER_SET_BANDS_NUMBER)
                }
            }, 700)
        }
        isLoading.postValue(false)
    }

    // Creates a parametric EQ band for a center frequency; unknown frequencies get index 0.
    fun createBandInfo(freq: Int, gain: Double) =
        BandInfo(bandIndexForFrequency(freq) ?: 0, freq, 1.5, EQFilter.PARAMETRIC_EQUALIZER, gain)

    // Selects the user-set preset from stored presets and emits an event accordingly.
    private fun setDefaultUserPreset() {
        val currentState = uiState.value
        val presets = currentState?.presets?.toList() ?: emptyList()
        presets.find { it.type == PreSetType.USER }?.let { preset ->
            GaiaClientService.getRequestManager().sendRequest(getApplication(), BandsChangedEvent(preset))
        }
    }

    // Updates a single band's gain, tracks it, and posts a band event.
    fun setSingleBand(bandIndex: Int, value: Double) {
        // Only this band is tracked, so the next reported configuration is checked against this
        // single gain.
        selectedBandGains.clear()
        selectedBandGains[bandIndex] = value
        setDefaultUserPreset()
        GaiaClientService.getRequestManager().sendRequest(
            getApplication(),
            BandArrayEvent(
                bandIndex,
                bandIndex,
                value,
            )
        )
    }

    // Adjusts a band's gain by specified frequency, handles invalid inputs, and delegates to setSingleBand.
    fun setBandGain(centerFrequencyHz: Int, value: Double) {
        val currentState = uiState.value
        // When disconnected, only the not-allowed flag is raised and no band event is sent.
        if (currentState != null && !currentState.deviceConnected) {
            showCustomNotAllowed.value = true
        } else bandIndexForFrequency(centerFrequencyHz)?.let { bandIndex ->
            setSingleBand(bandIndex, value)
        }
    }

    // Sets up LiveData observers for the device, the repository and the UI state.
    fun observeData(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<in MusicProcessingViewData>,
    ) {
        // The connection observer is registered only when an address is already known, so
        // setDevice must run before this.
        bluetoothAddress?.let { bleDevicesDao.observeDevice(it).observe(lifecycleOwner, ConnectionStateObserver(this@MusicProcessingViewModel)) }
        // Every EQ state change forces a refresh, but the three-attempt cap still applies.
        musicProcessingRepository.observeEqState().observe(lifecycleOwner) { state ->
            uiState.value = (uiState.value ?: MusicProcessingViewData()).copy(eqEnabled = state == EQState.PRESENT)
            requestRefresh(true)
        }
        musicProcessingRepository.observePresets().observe(lifecycleOwner) { presets ->
            uiState.value = (uiState.value ?: MusicProcessingViewData()).copy(presets = presets)
        }
        musicProcessingRepository.observeSelectedSet().observe(lifecycleOwner) { selectedSet ->
            uiState.value = (uiState.value ?: MusicProcessingViewData()).copy(selectedPreset = selectedSet)
            // The earbuds' own pre-set is the signature preset.
            if (PredefinedPresets.isPredefinedSet(selectedSet)) selectedPresetName.value = "IMMERSE"
        }
        musicProcessingRepository.observeUserBands().observe(lifecycleOwner) { bands ->
            uiState.value = (uiState.value ?: MusicProcessingViewData()).copy(userBands = bands)
            onUserSetConfiguration(bands)
        }

        // The UI observer is added last, after the repository sources that feed uiState.
        uiState.observe(lifecycleOwner, observer)
    }

}
