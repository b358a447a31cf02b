/*
 * Shows the app info screen in Compose inside the app theme and shares the activity-scoped
 * feedback view model with other fragments.
 */
package com.soldelor.oblalin.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import app.analytics.AnalyticsLogger
import app.consent.HiltAppInfoFragment
import app.theme.AppTheme
import com.soldelor.oblalin.ui.submitfeedback.SubmitFeedbackViewModel
import dagger.hilt.android.AndroidEntryPoint
import androidx.navigation.fragment.NavHostFragment
import observers.FragmentObserver
import javax.inject.Inject

@AndroidEntryPoint
class AppInfoFragment: HiltAppInfoFragment() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * activityViewModels scopes this view model to the host activity, so other fragments in that
     * activity see the same instance and its state.
     */
    val viewModel: SubmitFeedbackViewModel by activityViewModels()

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val navController = NavHostFragment.findNavController(this)

        // Any pending feedback is dropped each time this view is created.
        viewModel.pendingFeedback = null
        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed, and recreating the view does not leave duplicate observers behind.
        viewModel.submitSucceeded.observe(viewLifecycleOwner, FragmentObserver(this))

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                // The feedback entry follows the showFeedback argument; back and feedback actions
                // are delegated to helpers holding this fragment.
                AppInfoScreen(this@AppInfoFragment, navController)()
                }
            }
        }
    }
}
