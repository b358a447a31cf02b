/*
 * Shows the no-devices-found result of discovery as a full-height dialog. Its Compose content,
 * NoDevicesFoundContent, receives this fragment and renders inside AppTheme. The title supplies
 * accessibility text for this step.
 */
package com.soldelor.oblalin.ui.setup

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.soldelor.oblalin.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.setup.ui.NoDevicesFoundFragmentBase
import app.theme.AppTheme

/**
 * Dialog Fragment that contains the no devices found interface for the user to choose.
 *
 */
@Suppress("TooManyFunctions")
@AndroidEntryPoint
class SetupNoDevicesFoundFragment : NoDevicesFoundFragmentBase() {

    /**
     * Logs user interactions with this screen to the analytics handler.
     */
    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    /**
     * Returned as stepIndex, shared with the looking-for-devices and nearby devices screens.
     */
    private val screenId = 2
    override val isFullHeight = true

    override val stepIndex: Int
        get() = screenId

    /**
     * Resolved through getString on each read, so it needs an attached fragment and follows the
     * current locale.
     */
    override val title: String
        get() = getString(R.string.accessibility_setup_device_discovery_complete)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // requireContext() throws if the fragment is detached when the base class asks for
        // content.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    NoDevicesFoundContent(this@SetupNoDevicesFoundFragment)()
                }
            }
        }
    }
}
