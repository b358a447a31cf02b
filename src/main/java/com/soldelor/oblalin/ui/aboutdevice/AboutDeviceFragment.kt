/*
 * Shows the about-device Compose screen inside a Hilt fragment. Both view models come from the
 * activity scope, so the screen reads the same dashboard and firmware state as other fragments of
 * that activity. The navigation controller comes from the fragment itself.
 */
package com.soldelor.oblalin.ui.aboutdevice

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.rename.AboutDeviceScreen
import app.rename.BaseAboutDeviceFragment
import app.theme.AppTheme

@AndroidEntryPoint
class AboutDeviceFragment : BaseAboutDeviceFragment() {

    /**
     * Hilt injects it when the fragment attaches, so it is set before onCreateView builds the
     * content.
     */
    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    private val deviceDashboardViewModel: DeviceDashboardViewModel by activityViewModels()

    private val firmwareUpdateViewModel: FirmwareUpdateViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The injected analytics logger is handed over as the onBack argument.
                    AboutDeviceScreen(
                        navController = this@AboutDeviceFragment.findNavController(),
                        deviceDashboardViewModel = deviceDashboardViewModel,
                        firmwareUpdateViewModel = firmwareUpdateViewModel,
                        onBack = analyticsHandler
                    )
                }
            }
        }
    }
}
