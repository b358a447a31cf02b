/*
 * Returns a Compose view that shows SettingsScreen inside AppTheme. Before composing, it seeds the
 * feedback view model with the selected device's Bluetooth address and observes that view model's
 * submit result for the life of the view. The dashboard and firmware view models, the analytics
 * logger and the navigation controller then go to SettingsScreen, so it works on state shared with
 * other fragments of the host activity.
 */
package com.soldelor.oblalin.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import app.analytics.AnalyticsLogger
import androidx.navigation.fragment.NavHostFragment
import observers.FragmentObserver
import app.theme.AppTheme
import app.ui.screens.ScreenFragment
import app.ui.screens.SettingsScreen
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import com.soldelor.oblalin.ui.submitfeedback.SubmitFeedbackViewModel
import javax.inject.Inject

class SettingsFragment : ScreenFragment() {

    /**
     * Shared with the host activity, so the selected device read below is the one picked elsewhere
     * in that activity.
     */
    private val dashboardViewModel: DeviceDashboardViewModel by activityViewModels()

    private val firmwareViewModel: FirmwareUpdateViewModel by activityViewModels()

    val feedbackViewModel: SubmitFeedbackViewModel by activityViewModels()

    @Inject lateinit var analyticsHandler: AnalyticsLogger

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Becomes null when no device is selected, because the safe call stops at a null value.
        feedbackViewModel.pendingFeedback = dashboardViewModel.selectedDevice.value?.bluetoothAddress
        feedbackViewModel.submitSucceeded.observe(viewLifecycleOwner, FragmentObserver(this@SettingsFragment))
        val navController = NavHostFragment.findNavController(this@SettingsFragment)

        setContent {
            AppTheme {
                SettingsScreen(
                    this@SettingsFragment,
                    navController,
                    analyticsHandler,
                    firmwareViewModel,
                    dashboardViewModel,
                )
            }
        }
    }
}
