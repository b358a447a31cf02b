/*
 * Shows two tappable rows, media controls and phone controls. Each row navigates from the
 * dashboard to its own screen through an action-only direction. The NavController is fixed at
 * construction, so it must belong to the graph that defines both actions.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import com.soldelor.oblalin.R

class EarbudControlsLambda(
    private val navController: NavController,
    ) {

        @Composable
        operator fun invoke() {

            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // ActionOnlyNavDirections carries no arguments, so the target screen receives no
                // bundle data from either row.
                ActionRow(
                    title = stringResource(R.string.media_controls),
                    onClick = { navController.navigate(ActionOnlyNavDirections(R.id.action_dashboard_fragment_to_mediaControlsFragment)) }
                )
                ActionRow(
                    title = stringResource(R.string.phone_controls),
                    onClick = { navController.navigate(ActionOnlyNavDirections(R.id.action_dashboard_fragment_to_phoneControlsFragment)) }
                )
            }
        }
    }
