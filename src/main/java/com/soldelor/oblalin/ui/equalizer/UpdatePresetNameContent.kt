/*
 * Adapts an UpdatePresetNameFragment to the EditPresetScreen composable by forwarding its two view
 * models, nav controller, analytics handler and nav args. It keeps no state of its own.
 */
package com.soldelor.oblalin.ui.equalizer

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import app.equalizer.preset.EditPresetScreen

class UpdatePresetNameContent(private val fragment: UpdatePresetNameFragment) {

    @Composable
    fun Content() {
        EditPresetScreen(
            fragment.musicProcessingViewModel,
            fragment.editPresetViewModel,
            fragment.findNavController(),
            fragment.analyticsHandler,
            fragment.updatePresetArgs,
        )
    }

}
