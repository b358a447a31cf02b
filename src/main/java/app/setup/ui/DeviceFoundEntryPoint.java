/*
 * Single injection hook DeviceFoundFragmentBase.inject() calls on its cast component.
 */
package app.setup.ui;

import com.soldelor.oblalin.ui.setup.SetupDeviceFoundFragment;

public interface DeviceFoundEntryPoint {
    void injectSetupDeviceFoundFragment(SetupDeviceFoundFragment fragment);
}
