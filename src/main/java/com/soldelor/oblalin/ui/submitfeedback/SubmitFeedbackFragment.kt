package com.soldelor.oblalin.ui.submitfeedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.theme.AppTheme
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.R
import submitfeedback.SubmitFeedBackBaseLayout

/**
 * The feedback form, as a sheet over settings or app info. Its view model is the activity's, so
 * the screen below sees the outcome and shows the snackbar.
 */
class SubmitFeedbackFragment : ModalBottomFragment() {

    private val viewModel: SubmitFeedbackViewModel by activityViewModels()

    override val isFullHeight = true

    override val title: String
        get() = getString(R.string.submit_feedback)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                SubmitFeedBackBaseLayout(requireDialog(), viewModel, findNavController())
            }
        }
    }
}
