/*
 * Click handler for a two-item settings list: it compares the clicked item with the two items held
 * since construction and forwards action id 5 or 6, with the fragment, navigation controller,
 * logger and view models, to onSettingsItemClick.
 */
package app.ui.screens

import androidx.fragment.app.Fragment
import app.analytics.AnalyticsLogger
import app.ui.settings.LazyItemInfo
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import w3.l_2

/** Maps the clicked item to action 5 or 6; other items are ignored. */
class DashboardTwoItemClickLambda(
    private val firstItem: LazyItemInfo,
    private val secondItem: LazyItemInfo,
    private val fragment: Fragment,
    private val navController: l_2,
    private val settingsStore: AnalyticsLogger,
    private val dashboardViewModel: DeviceDashboardViewModel,
    private val firmwareViewModel: FirmwareUpdateViewModel,
) : (Int, LazyItemInfo) -> Unit {
    override fun invoke(
        index: Int,
        item: LazyItemInfo,
    ) {
        // Equality decides the match and the index is ignored. An item equal to both held items
        // takes 5, because the first branch is checked first.
        val itemId = when (item) {
            firstItem -> 5

            secondItem -> 6

            else -> null
        }

        // Unmatched items give null and cause no call.
        if (itemId != null) {
            onSettingsItemClick(
                fragment,
                navController,
                settingsStore,
                dashboardViewModel,
                firmwareViewModel,
                itemId,
            )
        }
    }
}
