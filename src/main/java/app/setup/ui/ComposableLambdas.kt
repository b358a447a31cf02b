package app.setup.ui

import androidx.compose.runtime.Composable
import app.theme.AppTheme

/** Composable lambdas for the device search content.
 */

object ComposableLambdas {

    // device search content
    val placeholderContent = @Composable { LookingForDevices() }

    // device search content wrapped in the app theme
    val buttonContent = @Composable { AppTheme { ComposableLambdas.placeholderContent() } }
}
