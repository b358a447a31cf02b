/*
 * Invoking an instance as a composable draws the multipoint toggle bound to the view model it
 * holds.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable
import com.soldelor.oblalin.ui.multipoint.MultipointViewModel

class MultipointScreenContent(
    private val viewModel: MultipointViewModel
) {
    @Composable
    operator fun invoke() {
        MultipointToggle(viewModel)
    }
}
