package com.soldelor.oblalin.ui

import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import app.consent.HiltRemoveDeviceFragment
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import javax.inject.Inject
import app.theme.AppTheme

/**
 * Dialog fragment used to remove a device.
 *
 * It builds on the [HiltRemoveDeviceFragment] base and shows a Compose-based
 * [RemoveDeviceScreen].
 *
 * The ViewModel is scoped to the activity (hence `activityViewModels`).
 */
@AndroidEntryPoint
class RemoveDeviceFragment : HiltRemoveDeviceFragment() {

    /** Instance of the dialog controlled by this UI fragment. */
    lateinit var removeDialog: Dialog

    @Inject lateinit var analyticsHandler: AnalyticsLogger

    /**
     * ViewModel retrieved from the activity's scope, so the same instance is shared
     * with the other screens of that activity.
     */
    val viewModel: DeviceDashboardViewModel by activityViewModels()

    /**
     * Dialog generation override.
     *
     * This method:
     * - Delegates to the base implementation provided by [HiltRemoveDeviceFragment].
     * - Stores a reference to the created dialog.
     * - Attaches the base class's show listener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is stored and given the base show listener before it is returned.
        return super.onCreateDialog(savedInstanceState).apply {
            removeDialog = this
            setOnShowListener(showListener)
        }
    }

    /**
     * Compose view creation.
     *
     * Creates a ComposeView and sets an AppTheme-wrapped Compose UI tree inside it,
     * with `RemoveDeviceScreen` as its content.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // The dark theme is fixed off, so this screen stays light in night mode.
                AppTheme {
                    // The fragment is passed so the screen can reach it, for example to dismiss
                    // the dialog.
                    RemoveDeviceScreen(this@RemoveDeviceFragment)
                        .invoke()
                }
            }
        }
    }
}
