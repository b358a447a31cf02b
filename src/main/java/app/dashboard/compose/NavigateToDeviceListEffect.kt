/*
 * Pops the fragment's navigation back stack to return to the previous destination.
 */
package app.dashboard.compose

import androidx.navigation.fragment.findNavController
import com.soldelor.oblalin.ui.dashboard.DashboardFragment

suspend fun DashboardFragment.NavigateToDeviceList() {
    findNavController().popBackStack()
}
