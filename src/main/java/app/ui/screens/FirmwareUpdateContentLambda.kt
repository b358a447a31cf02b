package app.ui.screens

import androidx.compose.runtime.Composable
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel

/**
 * Recomposes the firmware update row with its view model and retry callback.
 */
class FirmwareUpdateContentLambda(
    private val viewModel: FirmwareUpdateViewModel,
    private val onRetry: () -> Unit,
) : @Composable () -> Unit {
    /**
     * Holds the view model and callback so the row gets them on each recomposition.
     */
    @Composable
    override fun invoke() {
        FirmwareUpdateRow(viewModel = viewModel, onRetry = onRetry)
    }
}
