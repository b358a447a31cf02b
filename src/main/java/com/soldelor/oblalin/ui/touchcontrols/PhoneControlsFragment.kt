/*
 * Hosts the phone touch-control screen by building a themed Compose view and passing itself to
 * PhoneControlsContent, which can read the dashboard view model shared with the activity. Unlike
 * its siblings, it observes no state and sends no request.
 */
package com.soldelor.oblalin.ui.touchcontrols

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import app.theme.AppTheme

class PhoneControlsFragment : Fragment() {

    val deviceDashboardViewModel: DeviceDashboardViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            AppTheme {
                PhoneControlsContent(fragment = this)
            }
        }
        return composeView
    }
}
