package com.soldelor.oblalin.ui.touchcontrols

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.touchcontrols.HiltPhoneControlsBaseFragment
import androidx.fragment.app.activityViewModels
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import earbud.control.SendRequestTask
import dagger.hilt.android.AndroidEntryPoint
import device.info.TaskRunner
import javax.inject.Inject
import app.notify.SetSingleValueTask
import app.theme.AppTheme

@AndroidEntryPoint
class PhoneControlsMuteUnmuteFragment : HiltPhoneControlsBaseFragment()
{
    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    val touchControlsViewModel: TouchControlsViewModel by activityViewModels()

    val deviceDashboardViewModel: DeviceDashboardViewModel by activityViewModels()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inside apply, this is the controller, which is handed to SendRequestTask together with
        // the task.
        touchControlsViewModel.controller.apply {
            // The task is built here; the request itself runs in the device scope
            val task = SetSingleValueTask(customV3Vendor, null, 1)
            // The request is run by TaskRunner rather than the view lifecycle, so it is
            // not tied to this view and runs again each time the view is recreated.
            TaskRunner.run(task = SendRequestTask(this, task))
        }

        val composeView = ComposeView(requireContext())
        composeView.setContent {
            AppTheme {
                PhoneControlsMuteUnmuteContent(fragment = this)
            }
        }
        return composeView
    }
}
