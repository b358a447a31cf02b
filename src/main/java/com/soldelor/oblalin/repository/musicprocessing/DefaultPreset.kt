/*
 * Loads default equalizer presets for three devices from bundled JSON resources when the object is
 * built, turning each preset's frequency-to-gain config into an ordered list of EQ bands. Presets
 * are stored per device and keyed by string id. getBandsForPreset looks bands up by id, and
 * getPresetId goes the other way, matching a band list back to a stored preset by its gains. Other
 * methods translate preset ids to and from numeric firmware values for one device, and to string
 * resources for display. All loading happens in init, so every lookup reads the map filled there.
 */
package com.soldelor.oblalin.repository.musicprocessing

import android.content.Context
import com.soldelor.protocollib.data.SupportedDevice
import com.soldelor.protocollib.data.eq.EQBand
import com.soldelor.protocollib.data.eq.EQFilter
import com.soldelor.protocollib.data.eq.Frequency
import com.soldelor.protocollib.data.eq.SupportedPreset
import com.soldelor.oblalin.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DefaultPreset(
    val context: Context,
    val moshi: Moshi
) {

    /**
     * Shape of one JSON entry: config maps a frequency in Hz to its gain, and anc_comp, when
     * present, gives a per-frequency value keyed the same way; frequencies missing from anc_comp
     * become 0.0 in the built band.
     */
    data class CPreset(val id: String,
                       val preset_id: Int = 0,
                       val config: Map<Int, Double> = emptyMap(),
                       val anc_comp: Map<Int, Double>? = null)
    /**
     * Filled only in init, for AUC003, AUC006 and AUC007; any other device gives null from
     * getBandsForPreset and null from getPresetId.
     */
    private val defaultPresets = mutableMapOf<SupportedDevice, Map<String, List<EQBand>>>()

    /**
     * Read only by getPresetName; it holds the same fifteen ids as the AUC003 list in presetsFor.
     */
    private val belkinPresets = mapOf(
        BELKIN_PRESET_ID to R.string.eq_belkin_signature,
        BASS_BOOST_PRESET_ID to R.string.eq_bass_boost,
        ROCK_PRESET_ID to R.string.eq_rock,
        HIP_HOP_PRESET_ID to R.string.eq_hip_hop,
        ELECTRONIC_PRESET_ID to R.string.eq_electronic,
        POP_PRESET_ID to R.string.eq_pop,
        R_B_PRESET_ID to R.string.eq_rnb,
        JAZZ_PRESET_ID to R.string.eq_jazz,
        CLASSICAL_PRESET_ID to R.string.eq_classical,
        ACOUSTIC_PRESET_ID to R.string.eq_acoustic,
        VOCAL_PRESET_ID to R.string.eq_vocal,
        NEUTRAL_PRESET_ID to R.string.eq_neutral,
        BASS_REDUCE_PRESET_ID to R.string.eq_bass_reduce,
        TREBLE_REDUCE_PRESET_ID to R.string.eq_treble_reduce,
        BALANCED_PRESET_ID to R.string.eq_balanced
    )

    private val TAG = DefaultPreset::class.simpleName

    init {
        // Each call reads and parses its resource synchronously while the object is being
        // constructed.
        defaultPresets[SupportedDevice.AUC003] = loadPresetsFrom(R.raw.auc003_default_presets)
        defaultPresets[SupportedDevice.AUC007] = loadPresetsFrom(R.raw.auc007_default_presets)
        defaultPresets[SupportedDevice.AUC006] = loadPresetsFrom(R.raw.auc006_default_presets)
    }

    // maps each frequency to the gain of its first band
    private fun getBandGainValues(bands: List<EQBand>): Map<Int, Double> {
        val oneBandPerFreq = mutableMapOf<Int, Double>()
        bands.forEach {
            // putIfAbsent keeps the first gain seen for a repeated frequency, so bands at 100 Hz
            // with gains 2.0 then 3.0 give {100: 2.0}.
            oneBandPerFreq.putIfAbsent(it.freq.hz, it.gain)
        }
        return oneBandPerFreq
    }

    private fun loadPresetsFrom(audioFileId: Int): Map<String, List<EQBand>> {
        val json = context.resources?.openRawResource(audioFileId)
            ?.bufferedReader()?.use { it.readText() }
        val stubListType = Types.newParameterizedType(List::class.java, CPreset::class.java)
        val adapter = moshi.adapter<List<CPreset>>(stubListType)
        val presets = adapter.fromJson(json ?: "") ?: emptyList()
        // Keys are sorted ascending, so band indices follow frequency order: config {1000: 2.0,
        // 60: 4.0} gives band 0 at 60 Hz with gain 4.0 and band 1 at 1000 Hz with gain 2.0. Every
        // band gets 1.5 and the parametric filter type, and Frequency.from(key)!! throws if a key
        // has no matching Frequency.
        return presets.associate { preset ->
            preset.id to preset.config.keys.sorted().mapIndexed { idx: Int, key: Int ->
                EQBand(
                    idx,
                    Frequency.from(key)!!,
                    1.5,
                    EQFilter.PARAMETRIC_EQUALIZER,
                    preset.config[key]!!,
                    preset.anc_comp?.let {
                        it[key]
                    } ?: 0.0
                )
            }
        }
    }

    fun getBandsForPreset(device: SupportedDevice, presetId: String):List<EQBand>? {
        return defaultPresets[device]?.get(presetId)
    }

    fun getPresetId(device: SupportedDevice, bands: List<EQBand>): String? {
        // Without this check an empty band list would match the first preset, since all() on an
        // empty map is true.
        if (bands.isEmpty()) {
            return null
        }
        // convert each preset to a map of freq and its gain value
        val presetMapCollection = mutableListOf<Pair<String, Map<Int, Double>>>()
        // Gain maps are rebuilt on every call, and presets are visited in the order associate kept
        // them, which is the JSON order, so the first matching preset wins.
        defaultPresets[device]?.forEach { (id, presetBands) ->
            getBandsForPreset(device, id)?.let { x ->
                presetMapCollection.add(id to getBandGainValues(x))
            }
        }
        val bandsMap = getBandGainValues(bands)
        val msg = presetMapCollection.firstOrNull {
            // Only frequencies present in the given bands are checked, with exact Double equality;
            // a preset's extra frequencies are ignored, so bands {60: 4.0} match any preset whose
            // 60 Hz gain is 4.0.
            bandsMap.all { (freq, gain) ->
                it.second[freq] == gain
            }
        }
        return msg?.first
    }

    // Assumming preset ID mapping in FW is from 1 to 12
    fun getPresetIdFromFW(device: SupportedDevice, preset:  Int): String {
        // Only AUC006 uses the numeric mapping; values outside 1 to 12, and every other device,
        // give the BELKIN id.
        return if (device == SupportedDevice.AUC006) {
            when (preset) {
                1 -> BASS_BOOST_PRESET_ID
                2 -> TREBLE_REDUCE_PRESET_ID
                3 -> BASS_REDUCE_PRESET_ID
                4 -> VOCAL_PRESET_ID
                5 -> ROCK_PRESET_ID
                6 -> HIP_HOP_PRESET_ID
                7 -> ELECTRONIC_PRESET_ID
                8 -> POP_PRESET_ID
                9 -> R_B_PRESET_ID
                10 -> JAZZ_PRESET_ID
                11 -> CLASSICAL_PRESET_ID
                12 -> ACOUSTIC_PRESET_ID
                else -> BELKIN_PRESET_ID
            }
        } else {
            BELKIN_PRESET_ID
        }
    }

    // Assumming preset ID mapping in FW is from 1 to 12
    fun getPresetIdToFW(device: SupportedDevice, preset:  String): Int {
        // Inverse of getPresetIdFromFW: ids without a number, including BELKIN, neutral and
        // balanced, give 0, and 0 maps back to the BELKIN id.
        return if (device == SupportedDevice.AUC006) {
            return when (preset) {
                BASS_BOOST_PRESET_ID -> 1
                TREBLE_REDUCE_PRESET_ID -> 2
                BASS_REDUCE_PRESET_ID -> 3
                VOCAL_PRESET_ID -> 4
                ROCK_PRESET_ID -> 5
                HIP_HOP_PRESET_ID -> 6
                ELECTRONIC_PRESET_ID -> 7
                POP_PRESET_ID -> 8
                R_B_PRESET_ID -> 9
                JAZZ_PRESET_ID -> 10
                CLASSICAL_PRESET_ID -> 11
                ACOUSTIC_PRESET_ID -> 12
                else -> 0
            }
        } else {
            0
        }
    }

    /**
     * Returns a string resource id, or null for an id not in belkinPresets.
     */
    fun getPresetName(presetId: String): Int? {
        return belkinPresets[presetId]
    }

    fun isBelkinPreset(preset: SupportedPreset): Boolean {
        return preset == SupportedPreset.BELKIN
    }

    /**
     * For AUC006 and AUC007, the entries after BELKIN follow the firmware numbering 1 to 12 used
     * by getPresetIdToFW; devices not listed get an empty list.
     */
    fun presetsFor(device: SupportedDevice): List<Pair<String, Int>> {
        return when (device) {
            SupportedDevice.AUC003 -> listOf(
                BELKIN_PRESET_ID to R.string.eq_belkin_signature,
                BASS_BOOST_PRESET_ID to R.string.eq_bass_boost,
                ROCK_PRESET_ID to R.string.eq_rock,
                HIP_HOP_PRESET_ID to R.string.eq_hip_hop,
                ELECTRONIC_PRESET_ID to R.string.eq_electronic,
                POP_PRESET_ID to R.string.eq_pop,
                R_B_PRESET_ID to R.string.eq_rnb,
                JAZZ_PRESET_ID to R.string.eq_jazz,
                CLASSICAL_PRESET_ID to R.string.eq_classical,
                ACOUSTIC_PRESET_ID to R.string.eq_acoustic,
                VOCAL_PRESET_ID to R.string.eq_vocal,
                NEUTRAL_PRESET_ID to R.string.eq_neutral,
                BASS_REDUCE_PRESET_ID to R.string.eq_bass_reduce,
                TREBLE_REDUCE_PRESET_ID to R.string.eq_treble_reduce,
                BALANCED_PRESET_ID to R.string.eq_balanced
            )
            SupportedDevice.AUC006, SupportedDevice.AUC007 -> listOf(
                BELKIN_PRESET_ID to R.string.eq_belkin_signature,
                BASS_BOOST_PRESET_ID to R.string.eq_bass_boost,
                TREBLE_REDUCE_PRESET_ID to R.string.eq_treble_reduce,
                BASS_REDUCE_PRESET_ID to R.string.eq_bass_reduce,
                VOCAL_PRESET_ID to R.string.eq_vocal,
                ROCK_PRESET_ID to R.string.eq_rock,
                HIP_HOP_PRESET_ID to R.string.eq_hip_hop,
                ELECTRONIC_PRESET_ID to R.string.eq_electronic,
                POP_PRESET_ID to R.string.eq_pop,
                R_B_PRESET_ID to R.string.eq_rnb,
                JAZZ_PRESET_ID to R.string.eq_jazz,
                CLASSICAL_PRESET_ID to R.string.eq_classical,
                ACOUSTIC_PRESET_ID to R.string.eq_acoustic,
            )
            else -> listOf()
        }
    }

    companion object {
        /**
         * These values must equal the id fields in the JSON resources for getBandsForPreset to
         * find bands under them.
         */
        const val BELKIN_PRESET_ID = "IMMERSE"
        const val BASS_BOOST_PRESET_ID = "bass_boost"
        const val BASS_REDUCE_PRESET_ID = "bass_reduce"
        const val ROCK_PRESET_ID = "rock"
        const val R_B_PRESET_ID = "r_b"
        const val HIP_HOP_PRESET_ID = "hip_hop"
        const val ELECTRONIC_PRESET_ID = "electronic"
        const val TREBLE_REDUCE_PRESET_ID = "treble_reduce"
        const val POP_PRESET_ID = "pop"
        const val JAZZ_PRESET_ID = "jazz"
        const val CLASSICAL_PRESET_ID = "classical"
        const val ACOUSTIC_PRESET_ID = "acoustic"
        const val VOCAL_PRESET_ID = "vocal"
        const val NEUTRAL_PRESET_ID = "neutral"
        const val BALANCED_PRESET_ID = "balanced"
    }
}
