package app.rename

import androidx.compose.runtime.Composable
import app.about.InfoRowData
import w3.l_2

/**
 * Shows the name row as tappable, opening the editor through the nav controller when one is given.
 */
@Composable
fun EditNameContent(viewModel: InfoRowData, navController: l_2?) {
    val navPayload = NavigateToEditNameAction(navController)
    InfoRow(viewModel, true, false, navPayload)
}
