/*
 * Renders EqualizerScreen for an EqualizerFragment, using a nav controller supplied by the caller
 * rather than one looked up from the fragment.
 */
package com.soldelor.oblalin.ui.equalizer

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.equalizer.preset.EqualizerScreen

class EqualizerContent(
    private val fragment: EqualizerFragment,
    private val navController: NavController,
) {

    @Composable
    fun Content() {
        // requireView below throws if the fragment has no view at composition time.
        EqualizerScreen(
            fragment.musicProcessingViewModel,
            fragment.editPresetViewModel,
            fragment.analyticsHandler,
            navController,
            fragment.requireView(),
            fragment.args.bluetoothAddress,
        )
    }
}
