/*
 * Hosts the equalizer settings editor in a Compose view. Creating the view first binds the
 * activity-scoped view model to the device from the nav args and starts its observation. It then
 * composes EqualizerSettingsContent under AppTheme, and that content reads the view model, args
 * and analytics handler back from this fragment.
 */
package com.soldelor.oblalin.ui.equalizer

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.equalizer.preset.HiltEqualizerSettingsFragment
import app.equalizer.preset.EqualizerSettingsFragmentArgs
import javax.inject.Inject
import observers.FragmentObserver
import app.theme.AppTheme

class EqualizerSettingsFragment : HiltEqualizerSettingsFragment() {

    /**
     * activityViewModels returns the instance held by the host activity, so other fragments that
     * request it the same way share it.
     */
    val viewModel: MusicProcessingViewModel by activityViewModels()

    val settingsArgs: EqualizerSettingsFragmentArgs by navArgs()

    @Inject
    lateinit var analyticsHandler : AnalyticsLogger

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel.setDevice(settingsArgs.bluetoothAddress)
        viewModel.observeData(viewLifecycleOwner, FragmentObserver(this))

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    EqualizerSettingsContent(this@EqualizerSettingsFragment).Content()
                }
            }

        }
    }
}
