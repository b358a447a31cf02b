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

class ConfirmPresetChangesFragment : HiltConfirmPresetChangesFragment() {


    private lateinit var binding: AnalyticsLogger
    private val theme = 2
    /**
     * The returned value is used as the dialog's style resource, so it must match a theme resource
     * id.
     */
    override fun getTheme(): Int {
        return theme
    }
    /**
     * Both view models are scoped to the activity, so edits made here are seen by the equalizer
     * screens that share them.
     */
    private val musicProcessingViewModel: MusicProcessingViewModel by activityViewModels()
    private val editPresetViewModel: EditPresetViewModel by activityViewModels()

    private val args: ConfirmPresetChangesFragmentArgs by navArgs()
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(this.requireContext()).apply {
            setContent {
                AppTheme {
                    // The fragment itself is passed in, so the composable can reach its view
                    // models and arguments.
                    ConfirmPresetChangesContent(fragment = this@ConfirmPresetChangesFragment)
                }
            }
        }
    }
}
