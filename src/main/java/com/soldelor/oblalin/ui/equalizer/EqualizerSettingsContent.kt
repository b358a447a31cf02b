package com.soldelor.oblalin.ui.equalizer

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import app.equalizer.preset.PresetEditor

class EqualizerSettingsContent(private val fragment: EqualizerSettingsFragment) {

    @Composable
    fun Content() {
        // Reads deviceAddress, while the fragment selects the device from bluetoothAddress.
        PresetEditor(
            fragment.viewModel,
            fragment.findNavController(),
            fragment.analyticsHandler,
            fragment.requireView(),
            fragment.settingsArgs.deviceAddress,
        )
    }
}
