/*
 * Draws a dashboard row showing the current equalizer preset name, an equalizer graphic and a
 * navigation icon. Tapping the row logs an analytics event only when a logger is supplied, then
 * navigates to the equalizer screen for the given device address.
 */
package app.dashboard.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import app.analytics.AnalyticsLogger
import app.battery.showEqualizer
import app.battery.NavigationIcon
import app.consent.PairSender
import app.theme.ThemeAccessor

object EqualizerScreen {

    @JvmStatic
    @Composable
    fun EqualizerRoute(
        viewModel: MusicProcessingViewModel = viewModel(),
        navController: NavController,
        analyticsLogger: AnalyticsLogger?,
        deviceAddress: String
    ) {
        // Observing the LiveData recomposes the row whenever the preset name changes. Its value
        // can be null before anything is set, which is why the text falls back to an empty string.
        val presetDisplayName = viewModel.presetDisplayName.observeAsState()

        // Logs the selection, then opens the equalizer for this device
        ActionRow(onClick = {
            analyticsLogger?.let { PairSender.sendPair("selection", "Equalizer", it, "DASH_000_Device_Dashboard") }
            navController.navigate(MainNavigationDirections.actionGlobalEqualizerFragment(deviceAddress)) }
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the name all the width left over after the graphic, spacer and
                // icon, which pushes those three to the row's end.
                Text(
                    text = presetDisplayName.value ?: "",
                    modifier = Modifier.weight(1f),
                    style = ThemeAccessor.getTypography().body.copy(fontSize = 12.sp)
                )
                showEqualizer(viewModel, 40f, 22f)
                // Padding an empty Spacer by 15.dp on every side makes it 30dp wide, leaving that
                // gap between the graphic and the icon.
                Spacer(Modifier.padding(15.dp))
                NavigationIcon()
            }
        }

    }
}
