/*
 * Shows the touch-control selection screen as a themed Compose view. It observes the shared
 * touch-controls state for the life of the view and passes itself to
 * TouchControlsSelectionContent, so the content can reach the navigation arguments and both
 * activity-scoped view models. No status request is sent here.
 */
package com.soldelor.oblalin.ui.touchcontrols

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.touchcontrols.HiltTouchControlsBaseFragment
import app.touchcontrols.TouchControlsSelectionFragmentArgs
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import observers.FragmentObserver
import app.theme.AppTheme

@AndroidEntryPoint
class TouchControlsSelectionFragment : HiltTouchControlsBaseFragment()  {

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    /**
     * The arguments are read lazily from the fragment's arguments on first access, so they must
     * only be read once those arguments have been set.
     */
    val navArgs: TouchControlsSelectionFragmentArgs by navArgs()

    val touchControlsViewModel: TouchControlsViewModel by activityViewModels()

    val deviceDashboardViewModel: DeviceDashboardViewModel by activityViewModels()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        touchControlsViewModel.state.observe(viewLifecycleOwner, FragmentObserver(this))
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            AppTheme {
                TouchControlsSelectionContent(fragment = this)
            }
        }
        return composeView
    }

}
