/*
 * Holds a shared composable that draws the custom-preset placeholder string in the theme's
 * placeholder colour and style.
 */
package app.equalizer.preset

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R

/**
 * A top-level val, so all callers share one lambda.
 */
val content: @Composable() () -> Unit = {
    val description = stringResource(R.string.custom_preset_placeholder)
    Text(
        text = description,
        color = ThemeAccessor.colorScheme.placeholderText,
        style = ThemeAccessor.typography.placeholder
    )
}
