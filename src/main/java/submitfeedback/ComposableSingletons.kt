package submitfeedback

import androidx.activity.m_2
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import material.Text
import runtime.Composer
import support.KotlinLambda
import ui.ComposeFunctions

/**
 * Object holding the composable lambdas of the submit feedback screen.
 */
internal object ComposableSingletons {

    /**
     * Each lambda here passes a distinct integer key; keep them distinct when adding another.
     */
    internal var lambda1: (Composer, Int) -> Unit = m_2.k(
        -985535565,
        false,
        object : KotlinLambda(2), (Composer, Int) -> Unit {
            override fun invoke(
                composer: Composer,
                cacheField: Int
            ) {
                // Parsed as ((cacheField and 11) xor 2) != 0. E.g. cacheField 2 gives 0, so
                // drawing is skipped when the composer is skipping; cacheField 3 gives 1, so it
                // redraws.
                if (cacheField and 11 xor 2 != 0 || !composer.skipping) {
                    // Text comes from a string resource and color from the current scheme; the
                    // other arguments are left at their neutral values.
                    Text(
                        ComposeFunctions.stringResource(
                            R.string.submit_feedback_label_text,
                            composer
                        ),
                        null,
                        ThemeAccessor.colorScheme.textColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        65530
                    )
                } else composer.skipToGroupEnd()
            }
        }
    )

    internal var lambda2: (Composer, Int) -> Unit = m_2.k(
        -985540312,
        false,
        object : KotlinLambda(2), (Composer, Int) -> Unit {
            override fun invoke(
                composer: Composer,
                cacheField: Int
            ) {
                // Same skip rule as lambda1: redraws unless the masked bits equal 2 and the
                // composer is skipping.
                if (cacheField and 11 xor 2 != 0 || !composer.skipping) DiagnosticText(
                    composer,
                    0
                ) else composer.skipToGroupEnd()
            }
        }
    )

    internal var lambda3: (Composer, Int) -> Unit = m_2.k(
        -985540365,
        false,
        object : KotlinLambda(2), (Composer, Int) -> Unit {
            override fun invoke(
                composer: Composer,
                cacheField: Int
            ) {
                // Same skip rule as lambda1, drawing the title instead.
                if (cacheField and 11 xor 2 != 0 || !composer.skipping) SubmitFeedbackTitle(
                    composer,
                    0
                ) else composer.skipToGroupEnd()
            }
        }
    )
}
