package app.equalizer.preset

import app.db.entity.BLEDevice
import app.locate.ConnectionState
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

/**
 * Mirrors a BLE device's connection state into the UI state.
 */
class ConnectionStateObserver<T>(
    private val musicProcessingViewModel: MusicProcessingViewModel
) : androidx.lifecycle.Observer<T> {
    /**
     * Any value that is not a BLEDevice throws ClassCastException here.
     */
    override fun onChanged(observerValue: T) {
        // Cast the observer value to BLEDevice
        val connectedDevice = observerValue as BLEDevice

        // Retrieve the current UI state or initialize default if null
        val currentState = musicProcessingViewModel.uiState.value ?: MusicProcessingViewData()

        // Update only the deviceConnected property while preserving other state properties
        val newState = currentState.copy(
            deviceConnected = connectedDevice.state == ConnectionState.CONNECTED
        )

        // Update the UI state
        musicProcessingViewModel.uiState.value = newState
    }
}
