package com.soldelor.oblalin.ui.equalizer

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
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
import app.equalizer.preset.ConfirmPresetChangesFragmentArgs
import app.equalizer.preset.CreatePresetCoroutine
import app.equalizer.preset.PresetSelectionAnalyticsHandler
import app.equalizer.preset.RevertChangesCoroutine
import app.equalizer.preset.SaveChangesCoroutine
import app.equalizer.preset.UpdatePresetNameFragmentArgs
import app.equalizer.preset.saveChangesLaunchCoroutine
import app.lazy.LazyItemInfo
import app.locate.ConnectionState
import app.network.JsonSerializer
import app.ui.EqualizerView
import com.soldelor.oblalin.ui.custom.VerticalSeekBar
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSetType
import com.qualcomm.qti.gaiaclient.core.requests.ConnectRequest
import com.soldelor.oblalin.R
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.musicprocessing.MusicProcessingRepository
import com.soldelor.oblalin.repository.musicprocessing.PredefinedPresets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import simulation.SimulatedEarbuds

/**
 * The equalizer's view models on the simulated earbuds and the app's database, wired as the
 * equalizer screens wire them.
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
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun setUp() {
        SimulatedEarbuds.inRange.clear()
        SimulatedEarbuds.inRange.add(earbuds)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.Theme_OblalinAndroid) }.setup().get()
        activity.setContentView(FrameLayout(activity))
        db = DatabaseProvider.provideDatabase(DatabaseModule(), app, JsonSerializer.moshi)
        io { db.deviceDao().insertDevice(BLEDevice(earbuds.bluetoothAddress, state = ConnectionState.CONNECTED)) }
        GaiaClientService.getRequestManager().sendRequest(app, ConnectRequest(earbuds.bluetoothAddress, null))
        waitFor("the link") { GaiaClientService.getGaiaManager().device === earbuds }

        model = MusicProcessingViewModel(
            app, MusicProcessingRepository(app, GaiaClientService.getPublicationManager()),
            db.deviceDao(), db.presetDao(), db.profileDao(), Dispatchers.IO,
        )
        editModel = EditPresetViewModel(app, db.profileDao(), Dispatchers.IO)
        model.setDevice(earbuds.bluetoothAddress)
        model.observeData(activity, Observer { })
        model.customPresets.observe(activity) { }
        model.requestRefresh(true)
        waitFor("the earbuds' equalizer") {
            val state = model.uiState.value
            state != null && state.eqEnabled && state.presets.isNotEmpty() && state.userBands.isNotEmpty()
        }
    }

    @After
    fun tearDown() {
        db.close()
        OblalinAppDatabase.INSTANCE = null
        GaiaClientService.instance = null
        SimulatedEarbuds.inRange.clear()
        SimulatedEarbuds.inRange.add(SimulatedEarbuds())
    }

    @Test
    fun selectingABuiltInPresetPutsItsBandsOnTheEarbudsAndNamesIt() {
        model.selectPreset("BASS_BOOST")
        waitFor("the preset's name") { model.selectedPresetName.value == "BASS_BOOST" }

        val expected = PredefinedPresets.getBandsForPresetId("BASS_BOOST")!!.map { it.frequency to it.gain }
        assertEquals(expected, earbuds.userBands.map { it.frequency to it.gain })
        assertEquals(PreSetType.USER, earbuds.selectedSet.type)
        assertEquals(app.getString(R.string.eq_bass_boost), model.presetDisplayName.valueWhileObserved())

        // Back to the earbuds' own preset
        model.selectPreset("IMMERSE")
        waitFor("the signature preset") { model.selectedPresetName.value == "IMMERSE" }
        assertEquals(PreSetType.PREDEFINED, earbuds.selectedSet.type)
    }

    @Test
    fun aMovedBandIsSavedAsANewPresetAndCanBeSelectedRenamedAndDeleted() {
        model.setBandGain(400, 3.5)
        waitFor("the band on the earbuds") { model.uiState.value!!.userBands.any { it.frequency == 400 && it.gain == 3.5 } }
        assertEquals(3.5, earbuds.userBands.single { it.frequency == 400 }.gain, 0.0)

        save("Mine", UpdatePresetNameFragmentArgs("", isNewPreset = true))
        val mine = waitForPreset("Mine")
        assertEquals(3.5, mine.freq400, 0.0)
        waitFor("the new preset's name") { model.presetDisplayName.valueWhileObserved() == "Mine" }

        // Another preset, then this one again: its bands go back to the earbuds
        model.selectPreset("NEUTRAL")
        waitFor("the neutral preset") { model.selectedPresetName.value == "NEUTRAL" }
        model.selectPreset(mine.presetId.toString())
        waitFor("the custom preset") { model.selectedPresetName.value == mine.presetId.toString() }
        assertEquals(3.5, earbuds.userBands.single { it.frequency == 400 }.gain, 0.0)

        editModel.presetNameLiveData.value = "Mine"
        save("Yours", UpdatePresetNameFragmentArgs("Mine", false, mine.presetId.toString()))
        waitForPreset("Yours")
        assertNull(io { db.profileDao().getProfileByName("Mine") })

        val preset = io { db.profileDao().getProfileByName("Yours") }!!
        editModel.deletePreset(preset, model, activity, activity.findViewById<android.view.View>(android.R.id.content)!!)
        waitFor("the deletion") { io { db.profileDao().getProfile(preset.presetId.toString()) } == null }
    }

    @Test
    fun anEditedCustomPresetIsUpdatedOnConfirmOrRevertedOnTheEarbuds() {
        model.setBandGain(400, 3.5)
        waitFor("the band on the earbuds") { model.uiState.value!!.userBands.any { it.frequency == 400 && it.gain == 3.5 } }
        save("Mine", UpdatePresetNameFragmentArgs("", isNewPreset = true))
        val mine = waitForPreset("Mine")
        waitFor("the custom preset") { model.selectedPresetName.value == mine.presetId.toString() }

        // The editor: a slider moves while the preset is open
        model.isLoading.value = true
        model.setBandGain(1100, 2.0)
        waitFor("the edited band") { model.uiState.value!!.userBands.any { it.frequency == 1100 && it.gain == 2.0 } }
        RevertChangesCoroutine(model).run()
        waitFor("the saved bands back on the earbuds") { earbuds.userBands.single { it.frequency == 1100 }.gain == 0.0 }
        assertEquals(3.5, earbuds.userBands.single { it.frequency == 400 }.gain, 0.0)

        model.isLoading.value = true
        model.setBandGain(1100, 2.0)
        waitFor("the edited band") { model.uiState.value!!.userBands.any { it.frequency == 1100 && it.gain == 2.0 } }
        val args = ConfirmPresetChangesFragmentArgs("Mine", false, mine.presetId.toString())
        SaveChangesCoroutine(args, model, "Mine", editModel, scope, null, model.matchingPresetName.value.toString(), activity, null).run()
        waitFor("the updated preset") { io { db.profileDao().getProfile(mine.presetId.toString()) }?.freq1100 == 2.0 }
        assertEquals("Mine", io { db.profileDao().getProfile(mine.presetId.toString()) }!!.name)
    }

    @Test
    fun draggingABandOfTheEditorSendsItsGain() {
        val view = EqualizerView(activity).apply { setVM(model) }
        activity.setContentView(view)
        idle()
        val bar = view.binding.seekBar400
        val x = bar.width / 2f
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 0f, 0))

        waitFor("the band on the earbuds") { earbuds.userBands.single { it.frequency == 400 }.gain == VerticalSeekBar.MAX_GAIN }
        assertEquals(true, model.isLoading.value)
    }

    @Test
    fun aTooLongOrTakenNameIsRefused() {
        io { db.profileDao().insertProfile(CustomPreset(name = "Mine", freq150 = 1.0)) }

        save("x".repeat(31), UpdatePresetNameFragmentArgs("", isNewPreset = true))
        waitFor("the length error") { model.presetNameInput.value == app.getString(R.string.preset_name_length_error_message) }

        save("Mine", UpdatePresetNameFragmentArgs("", isNewPreset = true))
        waitFor("the duplicate error") { model.presetNameInput.value == app.getString(R.string.preset_name_custom_duplicated_error_message) }
        assertEquals(listOf("Mine"), io { listOfNotNull(db.profileDao().getProfileByName("Mine")?.name) })
        assertNull(io { db.profileDao().getProfileByName("x".repeat(31)) })
    }

    @Test
    fun creatingIsRefusedForBandsThatArePresetAndBeyondFivePresets() {
        model.selectPreset("ROCK")
        waitFor("the rock preset") { model.selectedPresetName.value == "ROCK" }
        create()
        assertTrue(dialogMessage().contains(app.getString(R.string.eq_rock)))

        io { (1..5).forEach { db.profileDao().insertProfile(CustomPreset(name = "P$it", freq150 = it.toDouble())) } }
        waitFor("five custom presets") { model.customPresets.value?.size == 5 }
        model.setBandGain(8000, -5.5)
        waitFor("the band on the earbuds") { model.uiState.value!!.userBands.any { it.frequency == 8000 && it.gain == -5.5 } }
        create()
        assertTrue(dialogMessage().contains("5"))
        assertEquals(5, io { (1..6).count { db.profileDao().getProfileByName("P$it") != null } })
    }

    @Test
    fun withTheEqualizerOffAPickIsRefused() {
        earbuds.eqState = EQState.NOT_PRESENT
        model.musicProcessingRepository.requestRefresh(com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.RefreshTarget.EQ_STATE)
        waitFor("the equalizer off") { model.uiState.value!!.eqEnabled.not() }

        val item = LazyItemInfo("Rock")
        PresetSelectionAnalyticsHandler(model, mapOf(item to ("ROCK" to R.string.eq_rock)), null)(0, item)
        idle()
        assertEquals(true, model.showCustomNotAllowed.value)
        assertTrue(earbuds.userBands.all { it.gain == 0.0 })
    }

    private fun save(name: String, args: UpdatePresetNameFragmentArgs) {
        model.presetNameInput.value = ""
        scope.launch(Dispatchers.IO) { saveChangesLaunchCoroutine(activity, name, scope, model, editModel, args, null) }
    }

    private fun create() {
        scope.launch { CreatePresetCoroutine(model, activity, null, false, null).run() }
        waitFor("a dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    private fun dialogMessage(): String {
        val dialog = ShadowDialog.getLatestDialog()
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.dismiss() }
    }

    private fun waitForPreset(name: String): CustomPreset {
        waitFor("preset $name") { io { db.profileDao().getProfileByName(name) } != null }
        idle()
        return io { db.profileDao().getProfileByName(name) }!!
    }

    private fun <T> androidx.lifecycle.LiveData<T>.valueWhileObserved(): T? {
        val observer = Observer<T> { }
        observeForever(observer)
        return value.also { removeObserver(observer) }
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // The condition must hold for a while: the database's LiveData may still bring older rows.
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        var held = 0
        while (held < 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            held = if (condition()) held + 1 else 0
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }
}
