/*
 * Injection entry the generated Hilt component is cast to for RemoveDeviceDLFragment.
 */
package devicelist.ui;

import com.soldelor.oblalin.ui.devicelist.RemoveDeviceDLFragment;

public interface RemoveDeviceDLFragmentInjector {
	void injectRemoveDeviceDLFragment(RemoveDeviceDLFragment removeDeviceDLFragment);
}
