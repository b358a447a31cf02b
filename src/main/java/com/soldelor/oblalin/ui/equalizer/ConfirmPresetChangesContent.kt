/*
 * Bridges a fragment to the ConfirmPresetChanges composable by passing along the fragment's nav
 * controller, view models, analytics handler and args. It keeps no state of its own.
 */
package com.soldelor.oblalin.ui.equalizer

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import app.equalizer.preset.ConfirmPresetChanges

class ConfirmPresetChangesContent(private val fragment: ConfirmPresetChangesFragment) {

    @Composable
    fun Content() {
        ConfirmPresetChanges(
            fragment.findNavController(),
            fragment.musicProcessingViewModel,
            fragment.editPresetViewModel,
            fragment.analyticsHandler,
            fragment.args,
        )
    }
}
