package app.dashboard.compose

import androidx.compose.runtime.Composable

/**
 * Holds the composable lambda that shows the searching screen.
 */
object DashboardComposables {
    /**
     * Built once and reused, so every caller gets the same lambda instance, and it always shows
     * the searching screen.
     */
    val dashboardComposable: @Composable () -> Unit = {
        SearchingScreen()
    }
}
