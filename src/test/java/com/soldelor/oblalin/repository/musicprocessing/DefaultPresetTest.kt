/*
 * Loads DefaultPreset with the test application's context and a reflection-based Moshi. It checks
 * that a preset's bands map back to the same preset id, and that each AUC006 preset's id survives
 * conversion to a firmware number and back.
 */
package com.soldelor.oblalin.repository.musicprocessing

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldelor.protocollib.data.SupportedDevice
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class DefaultPresetTest {
    private val presets = DefaultPreset(
        ApplicationProvider.getApplicationContext(),
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    )

    @Test
    fun presetFilesLoadAndMatchTheirBandsBack() {
        val bands = presets.getBandsForPreset(SupportedDevice.AUC003, DefaultPreset.BASS_BOOST_PRESET_ID)!!
        // The bass boost preset for AUC003 has seven bands, listed here in Hz.
        assertEquals(listOf(60, 150, 400, 1100, 3100, 8000, 16000), bands.map { it.freq.hz })
        assertEquals(DefaultPreset.BASS_BOOST_PRESET_ID, presets.getPresetId(SupportedDevice.AUC003, bands))
        // An empty band list matches no preset.
        assertNull(presets.getPresetId(SupportedDevice.AUC003, emptyList()))
    }

    @Test
    fun firmwareNumbersRoundTripOnlyOnTheNumberedDevice() {
        for ((id, _) in presets.presetsFor(SupportedDevice.AUC006)) {
            assertEquals(id, presets.getPresetIdFromFW(SupportedDevice.AUC006, presets.getPresetIdToFW(SupportedDevice.AUC006, id)))
        }
        // AUC003 gets 0 for the rock preset, where AUC006 numbers its presets.
        assertEquals(0, presets.getPresetIdToFW(SupportedDevice.AUC003, DefaultPreset.ROCK_PRESET_ID))
    }
}
