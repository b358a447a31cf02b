/*
 * Removes the currently selected device through the dashboard model, then flags the list model as
 * removing; with no selection, a null address is passed.
 */
package devicelist.ui

import com.soldelor.oblalin.ui.devicelist.DeviceListFragment

internal class ClearSelectedDeviceAction(private val fragment: DeviceListFragment) : () -> Unit {
    override fun invoke() {
        fragment.dashboardViewModel.removeDevice(fragment.deviceListViewModel.selectedDevice?.bluetoothAddress)

        fragment.deviceListViewModel.isRemoving.value = true
    }
}
