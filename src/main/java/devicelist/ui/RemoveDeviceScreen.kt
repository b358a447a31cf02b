package devicelist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.battery.filledButton
import app.battery.textButton
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.devicelist.DeviceListViewModel

/**
 * The sheet over the device list for the device chosen for removal: Remove closes the sheet and
 * asks the list to confirm the removal (the list shows its dialog while isLoading is set); Cancel
 * only closes the sheet.
 */
@Composable
fun RemoveDeviceScreen(navController: NavController, deviceListViewModel: DeviceListViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // With no device selected, the title is empty rather than failing.
        Text(
            text = deviceListViewModel.selectedDevice?.name.orEmpty(),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = ThemeAccessor.typography.title,
        )
        // The sheet is popped before isLoading is set, so the list's confirmation dialog shows
        // over the list and not over this sheet.
        filledButton(text = stringResource(R.string.remove_device), onClick = {
            navController.popBackStack()
            deviceListViewModel.isLoading.value = true
        })
        // Cancel leaves isLoading untouched, so no removal is asked for and the selection stays as
        // it was.
        textButton(text = stringResource(R.string.cancel), onClick = { navController.popBackStack() })
    }
}
