/*
 * Shows the connection status step of setup, returning a Compose view that renders
 * ConnectionStatusContent for this fragment inside AppTheme. It reports step 2 and shares its
 * title string with the connection error step.
 */
package com.soldelor.oblalin.ui.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import app.analytics.AnalyticsLogger
import app.setup.ui.ConnectionStatusFragmentBase
import app.theme.AppTheme
import com.soldelor.oblalin.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SetupConnectionStatusFragment : ConnectionStatusFragmentBase() {

    /**
     * Activity-scoped, so setup state is shared with the other setup fragments hosted by the same
     * activity.
     */
    internal val setupViewModel: SetupViewModel by activityViewModels()

    private val tag = SetupConnectionStatusFragment::class.simpleName

    /**
     * Same step index as the device-found and don't-see-your-device fragments.
     */
    override val stepIndex = 2
    override val title: String
        get() = getString(R.string.accessibility_setup_device_connection_status)

    @Inject lateinit var analyticsHandler: AnalyticsLogger

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                ConnectionStatusContent(this@SetupConnectionStatusFragment)()
            }
        }
    }
}
