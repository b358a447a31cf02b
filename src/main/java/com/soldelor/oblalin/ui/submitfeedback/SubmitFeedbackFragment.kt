package com.soldelor.oblalin.ui.submitfeedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.theme.AppTheme
import com.soldelor.oblalin.R
import submitfeedback.SubmitFeedBackBaseLayout

/**
 * The feedback form, shown in a full-screen dialog while this destination is on top. It is not a
 * floating destination: the screen below (settings or app info) loses its view meanwhile, so its
 * observer of [SubmitFeedbackViewModel.submitSucceeded] only sees the outcome, and shows the
 * snackbar, once the form has gone back. Cancelling the dialog goes back as well.
 */
class SubmitFeedbackFragment : Fragment() {

    private val viewModel: SubmitFeedbackViewModel by activityViewModels()

    private var formDialog: ComponentDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val navController = findNavController()
        // Built with the app theme; this dialog is what the user sees.
        val dialog = ComponentDialog(requireContext(), R.style.Theme_OblalinAndroid)
        // Back or an outside tap pops this destination, which takes the form down with it.
        dialog.setOnCancelListener { navController.popBackStack() }
        dialog.setContentView(ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    SubmitFeedBackBaseLayout(dialog, viewModel, navController)
                }
            }
        })
        formDialog = dialog
        // An empty placeholder: the form lives in the dialog's own window.
        return View(requireContext())
    }

    override fun onStart() {
        super.onStart()
        // Shown on each start, so the form comes back when the app returns to the foreground.
        formDialog?.show()
    }

    override fun onDestroyView() {
        // Dismissed together with the view, so the dialog never outlives it.
        formDialog?.dismiss()
        formDialog = null
        super.onDestroyView()
    }
}
