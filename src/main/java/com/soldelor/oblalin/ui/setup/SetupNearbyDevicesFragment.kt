/*
 * Shows discovered nearby devices in a full-height dialog whose Compose content,
 * NearbyDevicesContent, receives this fragment and renders inside AppTheme. The setup view model
 * is activity-scoped, so it is shared with the other setup fragments. Every dismissal logs a
 * Dismiss selection under this screen's analytics name.
 */
package com.soldelor.oblalin.ui.setup

import app.analytics.AnalyticsLogger
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.setup.ui.NearbyDevicesFragmentBase
import app.theme.AppTheme

/**
 * Dialog Fragment that contains the nearby devices interface for the user to choose.
 *
 */
@Suppress("TooManyFunctions")
@AndroidEntryPoint
class SetupNearbyDevicesFragment : NearbyDevicesFragmentBase() {

    internal val setupViewModel: SetupViewModel by activityViewModels()

    /**
     * Returned as stepIndex, the same value the discovery screens use.
     */
    private val screenId = 2
    override val isFullHeight = true

    /**
     * Screen name reported to the analytics handler.
     */
    private val screenName: String = "ADD_013_Nearby_Devices"

    /**
     * Injected by Hilt; onDismiss reads it, so injection must have happened before the dialog
     * closes.
     */
    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    override val stepIndex: Int
        get() = screenId

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    NearbyDevicesContent(this@SetupNearbyDevicesFragment)()
                }
            }
        }
    }

    /**
     * Function that is called when the dialog is dismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the superclass handling and logs one event with a single entry: selection set
        // to Dismiss.
        analyticsHandler.logEvent(screenName, mapOf("selection" to "Dismiss"))
    }
}
