package com.soldelor.oblalin.ui

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.soldelor.oblalin.GpsStatusListener
import app.locate.BluetoothStateMonitor
import app.locate.DeviceListRepository
import device.info.DeviceInfo
import device.info.OblalinStorage

class MainActivityViewModel(
    application: Application,
    val systemRepository: BluetoothStateMonitor,
    val deviceListRepository: DeviceListRepository,
    val oblalinStorage: OblalinStorage
)
    : AndroidViewModel(application)
{

    val gpsStatusListener = GpsStatusListener(application)

    val locationEnabled: LiveData<Boolean> = gpsStatusListener
    val bluetoothEnabled: MutableLiveData<Boolean> = systemRepository.bluetoothEnabled
    val permissionsGranted = MutableLiveData<Boolean>(false)
    val showLocationWarning = MutableLiveData<Boolean>(false)
    val deviceListShown = MutableLiveData<Boolean>(false)
    val dashboardVisible = MutableLiveData<Boolean>(false)



    fun hasStoredFlag() =
        oblalinStorage.preferences.getBoolean(oblalinStorage.storedFlagKey,false)


    /** True when a nearby-devices permission is still missing (Android 12+ only). */
    fun isNearbyPermissionMissing(): Boolean {
        // Below Android 12 these permissions do not exist, so nothing counts as missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false

        val scanMissing =
            ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.BLUETOOTH_SCAN,
            ) != PackageManager.PERMISSION_GRANTED

        val connectMissing =
            ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.BLUETOOTH_CONNECT,
            ) != PackageManager.PERMISSION_GRANTED

        // True when either permission is missing.
        return scanMissing || connectMissing
    }

    /** True when fine location is still missing (before Android 12 only). */
    fun isLocationPermissionMissing(): Boolean {
        // From Android 12 Bluetooth scanning uses the nearby-devices permissions, so location is
        // not reported as missing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) false
            else ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * Sets permissionsGranted: the permissions the permissions screen asks for are held and
     * Bluetooth is on; below Android 12 location must be on as well. Only a change is posted, as
     * the permissions screen moves on each time the value turns true.
     */
    fun checkPermissions() {
        val locationOn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
            DeviceInfo.isGpsEnabled(getApplication<Application>()) == true
        val granted = !isNearbyPermissionMissing() && !isLocationPermissionMissing() && bluetoothOn() == true && locationOn
        if (permissionsGranted.value != granted) permissionsGranted.value = granted
    }

    /** Reads the adapter's state again (after the request to turn Bluetooth on), then the permissions. */
    fun refresh() {
        val adapter = getApplication<Application>().getSystemService(BluetoothManager::class.java)?.adapter
        systemRepository.bluetoothEnabled.value = adapter?.isEnabled == true
        checkPermissions()
    }

    fun bluetoothOn() : Boolean? {
        return systemRepository.bluetoothEnabled.value
    }

    fun updateLocationWarning() {


        val locationPermission = isLocationPermissionMissing()
        // The SDK check repeats the one inside isNearbyPermissionMissing(), so the result is the
        // same.
        val nearbyPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) isNearbyPermissionMissing() else false
        // An unknown Bluetooth state counts as off.
        val bluetoothOn = bluetoothOn()?:false

        // An unknown GPS state counts as off, which shows the warning.
        val gpsOn = DeviceInfo.isGpsEnabled(getApplication<Application>())?:false

        // The warning is shown when any permission is missing or Bluetooth or GPS is off.
        showLocationWarning.value = (locationPermission || nearbyPermission || !bluetoothOn || !gpsOn)
        checkPermissions()
    }
}
