/*
 * Points the music view model at one Bluetooth device, then watches the selected device with a
 * fragment observer.
 */
package com.soldelor.oblalin.ui

import app.db.entity.BLEDevice
import observers.FragmentObserver

class SplashStartupCoroutine(
    private val fragment: SplashFragment,
    private val deviceInfo: BLEDevice,
) {
    operator fun invoke() {
        fragment.musicViewModel.setDevice(deviceInfo.bluetoothAddress)

        val deviceObserver = fragment.dashboardViewModel.selectedDevice
        // Each call registers another observer.
        deviceObserver.observe(
            fragment.lifecycleOwner, FragmentObserver(fragment)
        )
    }
}
