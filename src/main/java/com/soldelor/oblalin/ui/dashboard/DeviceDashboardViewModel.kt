/*
 * Holds the device shown on the dashboard and runs device actions on the injected I/O dispatcher.
 * selectedDevice starts as a placeholder, and loadDevice swaps it for a database-backed LiveData.
 * The scene and connection state are derived from it by mapping. Removal, scene update, rename and
 * reset run as jobs in viewModelScope and reach the DAOs and repositories through this view model.
 */
package com.soldelor.oblalin.ui.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.ble.db.DeviceDao
import app.ble.db.FirmwareUpdateDao
import app.ble.db.PresetDao
import app.dashboard.compose.AncInfo
import app.dashboard.compose.connectToDeviceCoroutine
import app.dashboard.compose.resetDeviceCoroutine
import app.dashboard.compose.updateDeviceNameCoroutine
import app.db.entity.BLEDevice
import app.locate.ConnectionState
import app.locate.DeviceListRepository
import app.locate.CustomVendorRegistrar
import app.locate.DeviceInfoRepository
import app.ble.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeviceDashboardViewModel(
    application: Application,
    val deviceListRepository: DeviceListRepository,
    val bleDevicesDao: DeviceDao,
    val fwUpgradeDao: FirmwareUpdateDao,
    val eqDataDao: PresetDao,
    val deviceInfoRepository: DeviceInfoRepository,
    val factoryResetRepository: CustomVendorRegistrar,
    val ioDispatcher: CoroutineDispatcher,
) : AndroidViewModel(application) {
    /**
     * Placeholder with an empty address, DISCOVERED type and CONNECTING state, so observers get a
     * value before loadDevice runs.
     */
    var selectedDevice: LiveData<BLEDevice?> = MutableLiveData(
        BLEDevice(
            bluetoothAddress = "",
            deviceType = DeviceType.DISCOVERED,
            state = ConnectionState.CONNECTING))

    var deviceState: LiveData<ConnectionState?> = selectedDevice.map { it?.state }

    /**
     * Emits the connection state only when it differs from the last one, so updates that change
     * other columns do not repeat it.
     */
    var deviceStateMediator: LiveData<ConnectionState?> = deviceState.distinctUntilChanged()

    var selectedScene: LiveData<Int?> = selectedDevice.map { it?.scene }

    fun loadDevice(device: BLEDevice, firstTime: () -> Unit): Job =
        viewModelScope.launch(ioDispatcher) {
            // The LiveData properties are reassigned, not updated, so observers of the earlier
            // objects keep seeing the placeholder. Read the properties again after this job
            // completes.
            selectedDevice = bleDevicesDao.observeDevice(device.bluetoothAddress)

            selectedScene = selectedDevice.map { it?.scene }
            deviceState = selectedDevice.map { it?.state }
            deviceStateMediator = deviceState.distinctUntilChanged()

            // firstTime runs on ioDispatcher, after all four properties point at the new source.
            firstTime()
        }

    fun removeDevice(deviceId: String?): Job =
        viewModelScope.launch(ioDispatcher) {
            RemoveDeviceCoroutine(deviceId, this@DeviceDashboardViewModel).run()
        }

    fun updateSelectedScene(info: AncInfo, scene: String?): Job =
        viewModelScope.launch(ioDispatcher) {
            UpdateSceneCoroutine(info, scene, this@DeviceDashboardViewModel).run()
        }

    /** Links to the device again, through the device list repository. */
    fun connectToDevice(device: BLEDevice) = connectToDeviceCoroutine(this, device)

    fun renameDevice(deviceId: String, name: String): Job =
        viewModelScope.launch(ioDispatcher) {
            updateDeviceNameCoroutine(this@DeviceDashboardViewModel, deviceId, name)
        }

    /** Forgets the selected device and has the earbuds reset to their factory settings. */
    fun resetDevice(): Job =
        viewModelScope.launch(ioDispatcher) {
            resetDeviceCoroutine(this@DeviceDashboardViewModel)
        }
}
