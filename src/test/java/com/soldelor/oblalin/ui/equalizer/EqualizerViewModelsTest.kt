/*
 * Tests the equalizer's refusals by calling its view models and preset coroutines directly, with
 * no navigation. setUp links the simulated earbuds through the GAIA request manager and builds
 * MusicProcessingViewModel and EditPresetViewModel on the app database. It observes their LiveData
 * from a bare activity, then waits until the earbuds' equalizer state has arrived. Each test
 * triggers a save, a create or a pick, then reads the outcome from the model's LiveData, the
 * latest shown dialog, the database or the earbuds. waitFor accepts a condition only after it has
 * held across many consecutive rounds.
 */
package com.soldelor.oblalin.ui.equalizer

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.db.entity.BLEDevice
import app.db.entity.CustomPreset
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.equalizer.preset.CreatePresetCoroutine
import app.equalizer.preset.PresetSelectionAnalyticsHandler
import app.equalizer.preset.UpdatePresetNameFragmentArgs
import app.equalizer.preset.saveChangesLaunchCoroutine
import app.lazy.LazyItemInfo
import app.locate.ConnectionState
import app.network.JsonSerializer
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState
import com.qualcomm.qti.gaiaclient.core.requests.ConnectRequest
import com.soldelor.oblalin.AppProcess
import com.soldelor.oblalin.R
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.musicprocessing.MusicProcessingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import simulation.SimulatedEarbuds

/**
 * What the equalizer refuses (a too long or taken name, a preset's bands, a sixth preset, a pick
 * with the equalizer off), on its view models wired as the screens wire them, the simulated
 * earbuds and the app's database. The jobs themselves run through the app in EqualizerScreensTest.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class EqualizerViewModelsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val earbuds = SimulatedEarbuds()
    private lateinit var activity: AppCompatActivity
    private lateinit var db: OblalinAppDatabase
    private lateinit var model: MusicProcessingViewModel
    private lateinit var editModel: EditPresetViewModel
    /**
     * This main-thread scope launches the create coroutine and is handed to the save coroutine as
     * the scope it works in.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @get:Rule
    val process = AppProcess()

    @Before
    fun setUp() {
        SimulatedEarbuds.inRange.clear()
        SimulatedEarbuds.inRange.add(earbuds)
        // The theme is set before setup, so the activity and the dialogs shown from it inflate
        // with the app's theme.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.Theme_OblalinAndroid) }.setup().get()
        activity.setContentView(FrameLayout(activity))
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, JsonSerializer.moshi)
        io { db.deviceDao().insertDevice(BLEDevice(earbuds.bluetoothAddress, state = ConnectionState.CONNECTED)) }
        GaiaClientService.getRequestManager().sendRequest(app, ConnectRequest(earbuds.bluetoothAddress, null))
        // === demands that the manager's device be this exact simulated object, not just one with
        // an equal address.
        waitFor("the link") { GaiaClientService.getGaiaManager().device === earbuds }

        model = MusicProcessingViewModel(
            app, MusicProcessingRepository(app, GaiaClientService.getPublicationManager()),
            db.deviceDao(), db.presetDao(), db.profileDao(), Dispatchers.IO,
        )
        editModel = EditPresetViewModel(app, db.profileDao(), Dispatchers.IO)
        model.setDevice(earbuds.bluetoothAddress)
        // Empty observers make the LiveData active, so its values keep being computed while the
        // tests read .value.
        model.observeData(activity, Observer { })
        model.customPresets.observe(activity) { }
        // Once the observers are active, a refresh is requested; the wait below then needs the
        // equalizer on, the preset list and the user bands.
        model.requestRefresh(true)
        waitFor("the earbuds' equalizer") {
            val state = model.uiState.value
            state != null && state.eqEnabled && state.presets.isNotEmpty() && state.userBands.isNotEmpty()
        }
    }

    @Test
    fun aTooLongOrTakenNameIsRefused() {
        io { db.profileDao().insertProfile(CustomPreset(name = "Mine", freq150 = 1.0)) }

        // A 31-character name for a new preset (no previous name) is expected to fail with the
        // length error.
        save("x".repeat(31), UpdatePresetNameFragmentArgs("", isNewPreset = true))
        waitFor("the length error") { model.presetNameInput.value == app.getString(R.string.preset_name_length_error_message) }

        save("Mine", UpdatePresetNameFragmentArgs("", isNewPreset = true))
        waitFor("the duplicate error") { model.presetNameInput.value == app.getString(R.string.preset_name_custom_duplicated_error_message) }
        // "Mine" still exists after the duplicate attempt, and the 31-character name was never
        // stored.
        assertEquals(listOf("Mine"), io { listOfNotNull(db.profileDao().getProfileByName("Mine")?.name) })
        assertNull(io { db.profileDao().getProfileByName("x".repeat(31)) })
    }

    @Test
    fun creatingIsRefusedForBandsThatArePresetAndBeyondFivePresets() {
        // With the rock preset selected, the current bands are a preset's bands, and the dialog
        // from create names that preset.
        model.selectPreset("ROCK")
        waitFor("the rock preset") { model.selectedPresetName.value == "ROCK" }
        create()
        assertTrue(dialogMessage().contains(app.getString(R.string.eq_rock)))

        // Five custom presets, P1 to P5, get distinct 150 Hz gains (1.0 to 5.0).
        io { (1..5).forEach { db.profileDao().insertProfile(CustomPreset(name = "P$it", freq150 = it.toDouble())) } }
        waitFor("five custom presets") { model.customPresets.value?.size == 5 }
        // Moving the 8000 Hz band to -5.5 makes the bands match no preset, so the next refusal
        // comes from the count of five, which the dialog must mention.
        model.setBandGain(8000, -5.5)
        waitFor("the band on the earbuds") { model.uiState.value!!.userBands.any { it.frequency == 8000 && it.gain == -5.5 } }
        create()
        assertTrue(dialogMessage().contains("5"))
        // Still five of P1 to P6 afterwards: the refused create added no row.
        assertEquals(5, io { (1..6).count { db.profileDao().getProfileByName("P$it") != null } })
    }

    @Test
    fun withTheEqualizerOffAPickIsRefused() {
        // The earbuds report no equalizer, and only the EQ_STATE target is refreshed for the model
        // to see it.
        earbuds.eqState = EQState.NOT_PRESENT
        model.musicProcessingRepository.requestRefresh(com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.RefreshTarget.EQ_STATE)
        waitFor("the equalizer off") { model.uiState.value!!.eqEnabled.not() }

        val item = LazyItemInfo("Rock")
        // The handler gets a map from the list item to the rock preset's id and name resource, and
        // is invoked as a tap on index 0.
        PresetSelectionAnalyticsHandler(model, mapOf(item to ("ROCK" to R.string.eq_rock)), null)(0, item)
        idle()
        assertEquals(true, model.showCustomNotAllowed.value)
        // Every band still at 0.0 shows that the refused pick never reached the earbuds.
        assertTrue(earbuds.userBands.all { it.gain == 0.0 })
    }

    private fun save(name: String, args: UpdatePresetNameFragmentArgs) {
        // Clearing the input first means the error text the test waits for must come from this
        // save.
        model.presetNameInput.value = ""
        scope.launch(Dispatchers.IO) { saveChangesLaunchCoroutine(activity, name, scope, model, editModel, args, null) }
    }

    private fun create() {
        scope.launch { CreatePresetCoroutine(model, activity, null, false, null).run() }
        waitFor("a dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    private fun dialogMessage(): String {
        val dialog = ShadowDialog.getLatestDialog()
        // Dismissing the dialog means the next create's wait for a showing dialog is met only by a
        // new one.
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.dismiss() }
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // The condition must hold for a while: the database's LiveData may still bring older rows.
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Example: each round idles the looper 10 ms and sleeps 10 ms, so 15 true rounds in a row
        // take about 300 ms; any false round sets held back to 0.
        val end = System.currentTimeMillis() + 10000
        var held = 0
        var rounds = 0
        while (held < 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            held = if (condition()) held + 1 else 0
            // Fails only when both more than 1000 rounds have passed and 10 s have elapsed.
            check(++rounds <= 1000 || System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }
}
