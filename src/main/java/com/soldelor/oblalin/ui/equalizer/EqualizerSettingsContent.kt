package com.soldelor.oblalin.ui.equalizer

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import app.equalizer.preset.PresetEditor

class EqualizerSettingsContent(private val fragment: EqualizerSettingsFragment) {

    @Composable
    fun Content() {
        // The preset the screen was opened with is the original the editor saves over.
        PresetEditor(
            fragment.viewModel,
            fragment.findNavController(),
            fragment.analyticsHandler,
            fragment.requireView(),
            fragment.settingsArgs.customPresetId,
        )
    }
}
