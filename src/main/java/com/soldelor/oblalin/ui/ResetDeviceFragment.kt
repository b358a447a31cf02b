/*
 * A dialog fragment whose content is a Compose tree. onCreateDialog keeps the dialog so the screen
 * can cancel it, and createContentView wraps ResetDeviceScreen in the app theme. The view model is
 * taken from the activity, so the sheet shares one DeviceDashboardViewModel instance with the
 * activity's other fragments.
 */
package com.soldelor.oblalin.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import app.analytics.AnalyticsLogger
import app.consent.HiltResetDeviceFragment
import app.theme.AppTheme
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import javax.inject.Inject

/**
 * Sheet that resets the selected device to its factory settings: [ResetDeviceScreen] on the
 * activity's dashboard view model.
 */
class ResetDeviceFragment : HiltResetDeviceFragment() {

    /** The sheet's dialog; cancel dismisses it. */
    lateinit var resetDialog: Dialog

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    /**
     * Activity-scoped, so this sheet and the other screens asking the activity get the same
     * instance.
     */
    val viewModel: DeviceDashboardViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also { resetDialog = it }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // ResetDeviceScreen is built from the fragment and then invoked to emit its
                    // content.
                    ResetDeviceScreen(this@ResetDeviceFragment)()
                }
            }
        }
}
