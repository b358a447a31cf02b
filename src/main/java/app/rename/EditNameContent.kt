/*
 * Builds a navigation action to the name editor and hands it, with the item, to InfoRow.
 */
package app.rename

import androidx.compose.runtime.Composable
import app.infolist.InfoItem
import androidx.navigation.NavController

@Composable
fun DeviceNameAction(viewModel: InfoItem, navController: NavController?) {
    val navPayload = NavigateToEditNameAction(navController)
    InfoRow(viewModel, true, false, navPayload)
}
