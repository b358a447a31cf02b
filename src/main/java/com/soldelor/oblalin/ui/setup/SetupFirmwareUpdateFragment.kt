/*
 * Supplies the firmware update step of setup: the base class's content hook returns a ComposeView
 * that renders FirmwareUpdateContent inside AppTheme, given this fragment. Both view models are
 * activity-scoped, so this screen shares their state with other setup fragments in the same
 * activity.
 */
package com.soldelor.oblalin.ui.setup

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.setup.ui.FirmwareUpdateFragmentBase
import app.theme.AppTheme

/**
 * Implements the Fragment for the device Firmware Update flow.
 */
@Suppress("TooManyFunctions")
@AndroidEntryPoint
class SetupFirmwareUpdateFragment : FirmwareUpdateFragmentBase() {

    /**
     * Scoped to the hosting activity, so every fragment there requesting this type gets the same
     * instance.
     */
    internal val firmwareViewModel: FirmwareUpdateViewModel by activityViewModels()

    internal val setupViewModel: SetupViewModel by activityViewModels()

    /**
     * Logs user interactions with this screen to the analytics handler.
     */
    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    /**
     * Returned as stepIndex.
     */
    private val screenId = 2

    override val stepIndex: Int
        get() = screenId

    override val title: String
        get() = getString(R.string.accessibility_setup_device_auto_fw_update)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Built from requireContext(), so this must run while the fragment is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // FirmwareUpdateContent is built with this fragment, and the result is invoked
                    // as a composable inside the theme.
                    FirmwareUpdateContent(fragment = this@SetupFirmwareUpdateFragment)()
                }
            }
        }
    }
}
