/*
 * Shows the media touch-control screen as a Compose view wrapped in the app theme. Each time the
 * view is created, it observes the shared touch-controls state, asks the controller for a fresh
 * status, and passes itself to the content so the content can reach both activity-scoped view
 * models.
 */
package com.soldelor.oblalin.ui.touchcontrols

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.touchcontrols.HiltMediaControlsBaseFragment
import androidx.fragment.app.activityViewModels
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import observers.FragmentObserver
import app.theme.AppTheme

@AndroidEntryPoint
class MediaControlsFragment : HiltMediaControlsBaseFragment()
{

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    val touchControlsViewModel: TouchControlsViewModel by activityViewModels()

    val deviceDashboardViewModel: DeviceDashboardViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and a recreated view does not stack observers.
        touchControlsViewModel.state.observe(viewLifecycleOwner, FragmentObserver(this))
        touchControlsViewModel.controller.sendStatusRequest()
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            AppTheme {
                MediaControlsContent(fragment = this)
            }
        }
        return composeView
    }
}
