package com.soldelor.oblalin.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.navigation.NavDirections
import app.consent.SplashFragmentDirections
import app.db.entity.BLEDevice
import app.locate.ConnectionState
import app.locate.DeviceListRepository
import device.info.OblalinStorage

/**
 * Decides where the app goes from the splash: the terms of use until they are accepted, then the
 * Bluetooth permissions until they are granted, then the dashboard of the stored device that is
 * connected, or else the device list.
 */
class SplashViewModel(
    application: Application,
    val deviceListRepository: DeviceListRepository,
    val oblalinStorage: OblalinStorage,
) : AndroidViewModel(application) {

    /** The stored device the splash opens, once [route] has chosen it. */
    var storedDevice: BLEDevice? = null

    /** Whether the terms of use were accepted (TermsScreen stores the flag). */
    fun termsAccepted(): Boolean =
        oblalinStorage.preferences.getBoolean(oblalinStorage.storedFlagKey, false)

    /**
     * The checks run in order: the permission screen is never chosen until the terms are accepted.
     */
    suspend fun route(permissionsGranted: Boolean): NavDirections {
        if (!termsAccepted()) return SplashFragmentDirections.actionSplashFragmentToTermsOfUseFragment()
        if (!permissionsGranted) return SplashFragmentDirections.actionSplashFragmentToBluetoothFragment()
        // Waits until the cached devices are loaded, because discoveredDevices is read straight
        // after.
        deviceListRepository.getCachedDevices().join()
        // Entries may be null. The first connected device wins; with none connected, the device
        // list is the route.
        val device = deviceListRepository.discoveredDevices.firstOrNull { it?.state == ConnectionState.CONNECTED }
            ?: return SplashFragmentDirections.actionSplashFragmentToDevicelistFragment()
        // Set only on the dashboard route; the other routes leave any earlier value in place.
        storedDevice = device
        return SplashFragmentDirections.ActionToDevice(device.bluetoothAddress)
    }
}
