/*
 * Holds the composable lambdas of the submit feedback screen as single shared instances: a themed
 * label, the diagnostic text and the title.
 */
package submitfeedback

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R

/**
 * Object holding the composable lambdas of the submit feedback screen.
 */
internal object ComposableSingletons {

    /**
     * Shows the label string from resources, coloured with the theme's primaryText colour.
     */
    internal var lambda1: @Composable () -> Unit = {
        Text(
            stringResource(R.string.submit_feedback_label_text),
            color = ThemeAccessor.colorScheme.primaryText
        )
    }

    internal var lambda2: @Composable () -> Unit = { DiagnosticText() }

    internal var lambda3: @Composable () -> Unit = { SubmitFeedbackTitle() }
}
