/*
 * Shows the grey navigation drawable with an empty content description.
 * StringFormatter.adjustForContext builds the final modifier from the caller's modifier and the
 * current Context.
 */
package app.battery

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.soldelor.oblalin.R
import device.info.StringFormatter

@Composable
fun NavigationIcon(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Image(
        painter = painterResource(id = R.drawable.ic_navigation_gray),
        contentDescription = "",
        modifier = StringFormatter.adjustForContext(modifier, context),
    )
}
