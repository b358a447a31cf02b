/*
 * Shows a blocking loading overlay: a full-window dialog tinted with the theme's scrim colour,
 * with one accent-coloured progress spinner centred on screen. Callers show it by composing
 * showScaffold and remove it by leaving it out of composition, because the dialog ignores every
 * dismiss request.
 */
package app.battery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.ThemeAccessor

@Composable
fun showScaffold() {
    // The scrim at 30% opacity dims the screen beneath the dialog rather than hiding it.
    val overlayColor = ThemeAccessor.colorScheme.scrim.copy(alpha = 0.3f)
    // Full-screen overlay that cannot be dismissed by back press or an outside tap.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Box(modifier = Modifier  .fillMaxSize()  .background(overlayColor)) {
            Column(
                modifier = Modifier  .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(
                    color = ThemeAccessor.colorScheme.accent,
                )
            }
        }
    }

}
