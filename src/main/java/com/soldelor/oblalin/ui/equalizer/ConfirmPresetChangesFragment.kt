/*
 * Hosts the confirmation step for preset changes as a ComposeView themed by AppTheme.
 * ConfirmPresetChangesContent receives the whole fragment, so it can reach the injected analytics
 * logger, both activity-scoped view models and the navigation arguments through it. Those view
 * models are shared with other fragments of the same activity, such as the equalizer screen.
 */
package com.soldelor.oblalin.ui.equalizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.analytics.AnalyticsLogger
import app.equalizer.preset.HiltConfirmPresetChangesFragment
import app.equalizer.preset.ConfirmPresetChangesFragmentArgs
import app.theme.AppTheme
import javax.inject.Inject

class ConfirmPresetChangesFragment : HiltConfirmPresetChangesFragment() {


    /**
     * This is a lateinit field filled by the injector, and any access before injection throws.
     */
    @Inject
    lateinit var analyticsHandler: AnalyticsLogger
    val musicProcessingViewModel: MusicProcessingViewModel by activityViewModels()
    val editPresetViewModel: EditPresetViewModel by activityViewModels()

    /**
     * navArgs reads the fragment's argument bundle lazily on first access and throws if the
     * fragment has no arguments.
     */
    val args: ConfirmPresetChangesFragmentArgs by navArgs()
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(this.requireContext()).apply {
            setContent {
                AppTheme {
                    // The label passes the fragment rather than the ComposeView that apply makes
                    // the receiver.
                    ConfirmPresetChangesContent(fragment = this@ConfirmPresetChangesFragment).Content()
                }
            }
        }
    }
}
