package com.soldelor.oblalin.ui.firmware

import android.app.Application
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import adapters.OnUpdateLowBattery
import adapters.OnUpdateRestartCheck
import adapters.OnUpdateStart
import adapters.SetUpdateAvailableHandler
import adapters.UpdateLastKnownDeviceHandler
import adapters.UpgradeCompleteHandler
import adapters.UpgradePausedHandler
import adapters.UpgradeProgressHandler
import app.analytics.AnalyticsLogger
import app.ble.db.DeviceDao
import app.ble.db.FirmwareUpdateDao
import app.db.entity.FWUpgrade
import com.qualcomm.qti.gaiaclient.core.upgrade.UpgradeFeature
import com.soldelor.oblalin.repository.fwupgrade.ReleaseNotes
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.soldelor.protocollib.data.ota.OTAUpgradeEndType
import com.soldelor.protocollib.data.ota.OTAUpgradingStatus
import com.soldelor.protocollib.data.ota.UpgradeErrorTypes
import com.soldelor.protocollib.data.ota.UpgradeFail
import com.soldelor.protocollib.data.ota.UpgradeInfoType
import com.soldelor.protocollib.data.ota.UpgradeProgress
import device.info.TaskRunner
import gaia.FeatureSource
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import upgrade.UpgradeRepository

/**
 * Firmware update state of the connected earbuds, shared by the settings, dashboard, about and
 * firmware update screens: the update row, its release notes and the network state. It follows
 * the upgrade the library reports through [UpgradeRepository] and stores each step with the
 * handlers in adapters/, one at a time on the task thread.
 */
class FirmwareUpdateViewModel(
    application: Application,
    val upgradeRepository: UpgradeRepository,
    val deviceRepository: DeviceDao,
    val fwUpgradeRepository: FirmwareUpdateDao,
    private val featureSource: FeatureSource,
    private val analyticsHandler: AnalyticsLogger,
    private val coroutineScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) : AndroidViewModel(application) {
    val logTag: String = javaClass.simpleName

    /** The update row of the connected earbuds; null while none is connected or it has no row. */
    @JvmField
    val fwUpgrade: LiveData<FWUpgrade?> = fwUpgradeRepository.observeAllUpdates()

    /** The release notes of that update, in the phone's language when the server gave them. */
    @JvmField
    val releaseNotes = MutableLiveData<String>()

    /** True while a downloaded firmware file is being stored for the earbuds. */
    @JvmField
    val isCheckingForUpdate: LiveData<Boolean> = fwUpgrade.map { it?.status == UpdateStatus.DOWNLOADING }

    /**
     * Airplane mode as it was at the last refreshNetworkState.
     */
    val isInAirplane = MutableLiveData<Boolean>()

    /**
     * Whether the active network was connected at the last refresh.
     */
    val isInternetAvailable = MutableLiveData<Boolean>()

    /** Internet is available and airplane mode is off. */
    @JvmField
    val isOnline = MutableLiveData<Boolean>()

    /**
     * Posted true when an upgrade ends COMPLETE or SILENT_COMMIT; nothing here sets it back.
     */
    val firmwareUpdateSuccessfulEvent = MutableLiveData<Boolean>()

    /**
     * Posted true when the earbuds report the board not ready for the upgrade.
     */
    val firmwareUpdateNoBatteryLevelEvent = MutableLiveData<Boolean>()

    /** Set while an update started here runs; the dashboard clears it. */
    var isUpdateFlow = false

    /** The earbuds the last update was started for. */
    var deviceAddress = ""

    var lastKnownOnlineDeviceModel: String? = null

    /** The linked earbuds' upgrade feature, which the restart confirmation goes to. */
    val upgradeManager: UpgradeFeature
        get() = featureSource.upgradeFeature

    /**
     * A missing row or missing notes sets the notes to null, so old notes never outlive their
     * update.
     */
    private val notesObserver = Observer<FWUpgrade?> { update ->
        releaseNotes.value = update?.releaseNotes?.let { notesText(it) }
    }

    /**
     * LiveData calls this on the main thread; the handlers run on the task thread instead.
     */
    private val progressObserver = Observer<UpgradeProgress> { progress ->
        TaskRunner.run { onUpgradeProgress(progress) }
    }

    private val errorObserver = Observer<UpgradeFail> { error ->
        TaskRunner.run { onUpgradeError(error) }
    }

    /**
     * The network state is read first so the layout has values on its first bind. These observers
     * are not tied to a lifecycle and are removed only in onCleared.
     */
    init {
        refreshNetworkState()
        fwUpgrade.observeForever(notesObserver)
        upgradeRepository.progressLiveData.observeForever(progressObserver)
        upgradeRepository.errorLiveData.observeForever(errorObserver)
    }

    /**
     * Keeps the earbuds' auto-update choice and, when it is on, starts sending the update that is
     * waiting for them.
     */
    fun startUpdate(bluetoothAddress: String, autoUpdate: Boolean): Job {
        // Set before the coroutine starts, so they hold as soon as this returns.
        deviceAddress = bluetoothAddress
        isUpdateFlow = true
        return coroutineScope.launch(ioDispatcher) {
            // The choice is stored even when no update is sent.
            deviceRepository.setAutoFWUpdate(bluetoothAddress, autoUpdate)
            UpdateLastKnownDeviceHandler(this@FirmwareUpdateViewModel, bluetoothAddress)()
            if (autoUpdate) sendUpdate(bluetoothAddress)
        }
    }

    /** Sends the update that is waiting for the earbuds to them (the update button). */
    fun installUpdate(bluetoothAddress: String): Job {
        deviceAddress = bluetoothAddress
        isUpdateFlow = true
        return coroutineScope.launch(ioDispatcher) {
            UpdateLastKnownDeviceHandler(this@FirmwareUpdateViewModel, bluetoothAddress)()
            sendUpdate(bluetoothAddress)
        }
    }

    private fun sendUpdate(bluetoothAddress: String) {
        // An unknown address sends nothing, while deviceAddress and isUpdateFlow stay set.
        val device = deviceRepository.getDevice(bluetoothAddress) ?: return
        // Only an update still AVAILABLE is started; one downloading or in any other state is left
        // alone.
        if (fwUpgradeRepository.getUpdate(bluetoothAddress)?.status == UpdateStatus.AVAILABLE) {
            upgradeRepository.startUpgrade(device)
        }
    }

    fun setAutoUpdate(bluetoothAddress: String, autoUpdate: Boolean): Job =
        coroutineScope.launch(ioDispatcher) {
            deviceRepository.setAutoFWUpdate(bluetoothAddress, autoUpdate)
        }

    /** Reads the network state again, as when the user comes back from the phone's settings. */
    fun refreshNetworkState() {
        val app = getApplication<Application>()
        // A missing setting counts as off.
        val airplane = Settings.Global.getInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
        @Suppress("DEPRECATION")
        val internet = app.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
        // setValue must run on the main thread, as init and onResume do.
        isInAirplane.value = airplane
        isInternetAvailable.value = internet
        // For example, internet true with airplane mode on gives false.
        isOnline.value = internet && !airplane
    }

    private fun onUpgradeProgress(progress: UpgradeProgress) {
        when (progress.type) {
            // The library's progress value, passed on as a double.
            UpgradeInfoType.UPLOAD_PROGRESS -> UpgradeProgressHandler(this, progress.progress.toDouble())()
            // Other states change nothing that is stored.
            UpgradeInfoType.STATE -> when (progress.upgradeStatus) {
                OTAUpgradingStatus.VALIDATION -> OnUpdateStart(this).run()
                OTAUpgradingStatus.REBOOT -> OnUpdateRestartCheck(this).run()
                OTAUpgradingStatus.PAUSED -> UpgradePausedHandler(this)()
                else -> {}
            }
            // An END report without an end type is ignored.
            UpgradeInfoType.END -> progress.endType?.let { endType ->
                UpgradeCompleteHandler(this, endType)()
                // Other end types are stored but raise no success event.
                if (endType == OTAUpgradeEndType.COMPLETE || endType == OTAUpgradeEndType.SILENT_COMMIT) {
                    // postValue because this runs on the task thread.
                    firmwareUpdateSuccessfulEvent.postValue(true)
                }
            }
            null -> {}
        }
    }

    private fun onUpgradeError(error: UpgradeFail) {
        if (error.upgradeErrorTypes == UpgradeErrorTypes.ERROR_BOARD_NOT_READY) {
            OnUpdateLowBattery(this).run()
            firmwareUpdateNoBatteryLevelEvent.postValue(true)
        } else {
            // The update did not start: it stays available for another try.
            SetUpdateAvailableHandler(this)()
        }
    }

    private fun notesText(notes: ReleaseNotes): String? {
        // Phone language first, then English, then any entry: a "de" phone with notes for en and
        // fr gets en.
        val lines = notes.notes[Locale.getDefault().language] ?: notes.notes["en"] ?: notes.notes.values.firstOrNull()
        // Null when there are no notes in any language.
        return lines?.joinToString("\n")
    }

    override fun onCleared() {
        // Removes the forever observers added in init, so the repository's LiveData stop holding
        // this model.
        fwUpgrade.removeObserver(notesObserver)
        upgradeRepository.progressLiveData.removeObserver(progressObserver)
        upgradeRepository.errorLiveData.removeObserver(errorObserver)
    }
}
