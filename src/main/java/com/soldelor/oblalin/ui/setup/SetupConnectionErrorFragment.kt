/*
 * Shows the connection error step of setup as a Compose view built by createContentView, and logs
 * an analytics event when the dialog is dismissed. The fragment reports itself as step 1 and
 * reuses the connection status accessibility string as its title.
 */
package com.soldelor.oblalin.ui.setup

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.analytics.AnalyticsLogger
import androidx.navigation.fragment.NavHostFragment
import app.setup.ui.ConnectionErrorFragmentBase
import app.theme.AppTheme
import com.soldelor.oblalin.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SetupConnectionErrorFragment : ConnectionErrorFragmentBase() {

    override val stepIndex = 1
    private val analyticsEventName = "ADD_021_Could_Not_Connect"
    override val title: String
        get() = getString(R.string.accessibility_setup_device_connection_status)

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    /**
     * The base dismissal runs first, then one event is logged with the selection recorded as
     * Dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        analyticsHandler.logEvent(analyticsEventName, mapOf("selection" to "Dismiss"))
    }

    /**
     * The nav controller is resolved once here and passed into the content.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val navController = NavHostFragment.findNavController(this)
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The content object is built with the controller and this fragment, then
                    // invoked to emit its UI.
                    ConnectionErrorContent(navController, this@SetupConnectionErrorFragment)()
                }
            }
        }
    }
}
