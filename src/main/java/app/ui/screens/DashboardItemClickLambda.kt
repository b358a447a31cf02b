/*
 * Click handler for a lazy list of settings items: it compares the clicked item with three items
 * held since construction and passes the matching action id, with the fragment, navigation
 * controller, logger and both view models, to onSettingsItemClick.
 */
package app.ui.screens

import androidx.fragment.app.Fragment
import app.analytics.AnalyticsLogger
import app.ui.settings.LazyItemInfo
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import w3.l_2

/** Maps the clicked item to action 2, 3 or 4; other items are ignored. */
class DashboardItemClickLambda(
    private val firstItem: LazyItemInfo,
    private val secondItem: LazyItemInfo,
    private val thirdItem: LazyItemInfo,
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
        // The match uses equality on LazyItemInfo, not the index. If two held items are equal, the
        // earlier branch wins. For example, an item equal to firstItem yields 2 at any position.
        val itemId = when (item) {
            firstItem -> 2

            secondItem -> 3

            thirdItem -> 4

            else -> null
        }

        // A null id means the item matched none of the three, so no navigation or logging call is
        // made.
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
