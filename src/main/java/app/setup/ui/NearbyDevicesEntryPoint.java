/*
 * Hook NearbyDevicesFragmentBase.inject() uses, after a cast, to inject its fragment.
 */
package app.setup.ui;

import com.soldelor.oblalin.ui.setup.SetupNearbyDevicesFragment;

public interface NearbyDevicesEntryPoint {
    void injectSetupNearbyDevicesFragment(SetupNearbyDevicesFragment fragment);
}
