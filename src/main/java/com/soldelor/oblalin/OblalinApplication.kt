/*
 * Sets up process-wide state when the application starts. After Hilt injects the repositories and
 * DAOs, onCreate registers the vendor with the Gaia client, links device info to the upgrade
 * repository, seeds the accessibility feature toggle, subscribes listeners to their publication
 * managers, and clears stored firmware update state in the background. onTerminate undoes part of
 * this: it unsubscribes listeners, finalizes the feature toggle, releases the Gaia service and
 * calls DeviceInfo.exit(). No injected field can be used until super.onCreate() has run, so every
 * call that touches one comes after it.
 */
package com.soldelor.oblalin

import android.view.accessibility.AccessibilityManager
import app.anc.AncRepository
import app.ble.db.DeviceDao
import app.ble.db.FirmwareUpdateDao
import app.feature.FeatureToggle
import app.locate.BluetoothStateMonitor
import app.locate.DeviceInfoRepository
import app.locate.DeviceListRepository
import app.locate.MultipointRepository
import app.locate.ScenarioRepository
import vendor.CustomV3Vendor
import dagger.hilt.android.HiltAndroidApp
import device.info.DeviceInfo
import earbud.control.TouchControlsController
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import upgrade.UpgradeRepository
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.google.firebase.FirebaseApp

@HiltAndroidApp
class OblalinApplication : Hilt_OblalinApplication() {
    /**
     * The scope and dispatcher are used here only to launch the database reset in onCreate.
     */
    @Inject lateinit var coroutineScope: CoroutineScope
    @Inject lateinit var ioDispatcher: CoroutineDispatcher

    @Inject lateinit var bleDevicesDao: DeviceDao
    @Inject lateinit var fwUpdateDao: FirmwareUpdateDao
    @Inject lateinit var systemRepository: BluetoothStateMonitor
    @Inject lateinit var multipointRepository: MultipointRepository
    @Inject lateinit var deviceListRepository: DeviceListRepository
    @Inject lateinit var deviceInfoRepositoryInstance: DeviceInfoRepository

    @Inject lateinit var ancRepository: AncRepository
    @Inject lateinit var micMonitoringRepository: ScenarioRepository
    @Inject lateinit var touchControlsRepository: TouchControlsController

    @Inject lateinit var customV3Vendor: CustomV3Vendor

    @Inject
    lateinit var upgradeRepositoryInstance: UpgradeRepository

    override fun onCreate() {
        // On a device the manifest's FirebaseInitProvider has set Firebase up already; a host that
        // installs no content providers (Robolectric) needs it here, before the injection in
        // super.onCreate() builds the analytics tracker.
        FirebaseApp.initializeApp(this)
        super.onCreate()

        // The vendor is registered before GaiaClientService.prepare(this) so it is already present when that call
        // runs.
        GaiaClientService.getGaiaManager().addVendor(customV3Vendor)
        GaiaClientService.prepare(this)


        val repository = getDeviceInfoRepository()
        // The upgrade repository is assigned as the device info repository's listener before the
        // device info subscribers are attached below.
        repository.listener = upgradeRepositoryInstance

        // The cast is to a nullable type, so a null service result does not throw, and the safe
        // call on the next line then skips registering the listener.
        FeatureToggle.accessibilityManager = getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager?
        FeatureToggle.accessibilityManager?.addAccessibilityStateChangeListener(FeatureToggle.accessibilityListener)
        // Seeding state with the current value gives observers a value before the first
        // accessibility change event arrives.
        FeatureToggle.state.value = FeatureToggle.isEnabled()

        val deviceList = deviceListRepository
        deviceList.getCachedDevices()
        deviceList.publicationManager.subscribe(deviceList.linkListener)

        // Database clearing runs off the main thread so startup is not blocked; it is not awaited,
        // so the checked flags and pending updates may still exist briefly after onCreate returns.
        coroutineScope.launch(ioDispatcher) {
            bleDevicesDao.resetHasCheckedFWUpdate()
            // Both calls run in order inside one coroutine, so the checked flags are reset before
            // the pending updates are cleared.
            fwUpdateDao.clearAllUpdates()
        }

        multipointRepository.publicationManager.subscribe(multipointRepository.multipointListener)

        val deviceInfo = getDeviceInfoRepository()
        deviceInfo.customV3Vendor.setBatteryReportInterval(12)
        deviceInfo.publicationManager.subscribe(deviceInfo.deviceInformationSubscriber)
        deviceInfo.publicationManager.subscribe(deviceInfo.earbudInfoSubscriber)
        deviceInfo.publicationManager.subscribe(deviceInfo.deviceStateSubscriber)

        touchControlsRepository.publicationManager.subscribe(touchControlsRepository.touchSettingsListener)
        touchControlsRepository.publicationManager.subscribe(touchControlsRepository.touchStateListener)
        micMonitoringRepository.publicationManager.subscribe(micMonitoringRepository.micMonitoringListener)
        DeviceInfo.appContext = this
        DeviceInfo.init()
    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices, so this teardown does not run there.
     */
    override fun onTerminate() {
        super.onTerminate()
        systemRepository.publicationManager.unsubscribe(systemRepository.bluetoothListener)

        val deviceInfo = getDeviceInfoRepository()
        deviceInfo.publicationManager.unsubscribe(deviceInfo.deviceInformationSubscriber)
        deviceInfo.publicationManager.unsubscribe(deviceInfo.earbudInfoSubscriber)
        deviceInfo.publicationManager.unsubscribe(deviceInfo.deviceStateSubscriber)

        val ancModes = ancRepository.ancPlugin
        ancModes.publicationManager.unsubscribe(ancModes.publicationListener)
        val ancLevels = ancRepository.audioCurationPlugin
        ancLevels.publicationManager.unsubscribe(ancLevels.publicationListener)

        FeatureToggle.finalize()
        // The Gaia service is released only if an instance exists, and the static reference is
        // cleared afterwards so the released service is no longer reachable through it.
        GaiaClientService.instance?.let {
            it.release(this)
            GaiaClientService.instance = null
        }

        DeviceInfo.exit()
    }


    /**
     * Returns the single injected instance, so the repeated calls in onCreate and onTerminate all
     * act on the same repository.
     */
    fun getDeviceInfoRepository(): DeviceInfoRepository {
        return deviceInfoRepositoryInstance
    }

}
