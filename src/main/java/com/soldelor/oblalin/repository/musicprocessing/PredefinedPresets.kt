package com.soldelor.oblalin.repository.musicprocessing

import android.content.Context
import app.network.JsonSerializer
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.BandInfo
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSetType
import com.soldelor.protocollib.data.SupportedDevice
import com.soldelor.protocollib.data.eq.EQBand
import com.soldelor.protocollib.data.eq.Frequency

/**
 * The built-in presets (DefaultPreset and its preset files) by their ids: the list the equalizer
 * screen shows, their names and bands, and which preset given bands are. [load] reads the files once.
 */
object PredefinedPresets {
    /**
     * Every lookup uses this one device's presets.
     */
    private val device = SupportedDevice.AUC003
    private lateinit var defaultPreset: DefaultPreset

    fun load(context: Context) {
        // Only the first call builds. The application context keeps no activity alive. Using any
        // other member before load throws UninitializedPropertyAccessException.
        if (!::defaultPreset.isInitialized) defaultPreset = DefaultPreset(context.applicationContext, JsonSerializer.moshi)
    }

    /** Preset id to the string resource of its name, in the order the screen lists them. */
    val names: List<Pair<String, Int>> get() = defaultPreset.presetsFor(device).map { (id, name) -> id.uppercase() to name }

    /**
     * Takes the screen's capitalised id and maps it to DefaultPreset's own spelling.
     */
    fun getNameIdForPresetId(presetId: String): Int? = defaultPreset.getPresetName(own(presetId))

    /** The screens name the presets in capitals ("BASS_BOOST"), DefaultPreset in small letters but its own ("IMMERSE"). */
    private fun own(presetId: String) = if (presetId == DefaultPreset.BELKIN_PRESET_ID) presetId else presetId.lowercase()

    /** The earbuds' own pre-set (the signature sound) rather than the user set. */
    fun isPredefinedSet(preSet: PreSet?): Boolean = preSet?.type == PreSetType.PREDEFINED

    /**
     * Frequencies go out in Hz, as the library's BandInfo takes them.
     */
    fun getBandsForPresetId(presetId: String): List<BandInfo>? =
        defaultPreset.getBandsForPreset(device, own(presetId))?.map { BandInfo(it.id, it.freq.hz, it.q, it.filter, it.gain) }

    /**
     * Bands whose frequency Frequency.from does not recognise are dropped before matching. A match
     * comes back in capitals.
     */
    fun findIdForBands(bands: List<BandInfo>): String? =
        defaultPreset.getPresetId(device, bands.mapNotNull { band ->
            Frequency.from(band.frequency)?.let { EQBand(band.id, it, band.q, band.filter, band.gain) }
        })?.uppercase()
}
