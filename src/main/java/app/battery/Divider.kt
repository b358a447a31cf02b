/*
 * Draws a Material divider one dp thick, colored with a grey from the app's color resources.
 */
package app.battery

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.soldelor.oblalin.R

@Composable
internal fun Divider() =
    androidx.compose.material.Divider(
        color = colorResource(
            R.color.belkin_audio_med_grey
        ),
        thickness = 1.dp
    )
