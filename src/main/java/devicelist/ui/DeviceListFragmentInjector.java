/*
 * Injection entry the generated Hilt component is cast to for DeviceListFragment.
 */
package devicelist.ui;

import com.soldelor.oblalin.ui.devicelist.DeviceListFragment;

public interface DeviceListFragmentInjector {
	void injectDeviceListFragment(DeviceListFragment deviceListFragment);
}
