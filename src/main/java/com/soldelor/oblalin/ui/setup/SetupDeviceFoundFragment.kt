/*
 * Shows the device found step of setup as a Compose view that renders DeviceFoundContent for this
 * fragment inside AppTheme. It reports step 2, asks for the title bar and uses its own device
 * found accessibility string as its title.
 */
package com.soldelor.oblalin.ui.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import app.analytics.AnalyticsLogger
import app.setup.ui.DeviceFoundFragmentBase
import app.theme.AppTheme
import com.soldelor.oblalin.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SetupDeviceFoundFragment : DeviceFoundFragmentBase() {

    override val title: String
        get() = getString(R.string.accessibility_setup_device_found)
    override val stepIndex = 2
    override val showsTitleBar = true

    /**
     * Obtained from the host activity, so it holds the same setup state that the connection status
     * step sees.
     */
    internal val setupViewModel: SetupViewModel by activityViewModels()

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                DeviceFoundContent(this@SetupDeviceFoundFragment)()
            }
        }
    }
}
