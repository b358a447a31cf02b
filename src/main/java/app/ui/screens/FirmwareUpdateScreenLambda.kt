package app.ui.screens

import androidx.compose.runtime.Composable

/**
 * Recomposes the shop row with its callback.
 */
class FirmwareUpdateScreenLambda(
    private val onRetry: () -> Unit,
) : @Composable () -> Unit {
    /**
     * Forwards onRetry to the shop row unchanged.
     */
    @Composable
    override fun invoke() {
        ShopOblalinRow(onRetry = onRetry)
    }
}
