/*
 * Injection method NoDevicesFoundFragmentBase reaches by casting its component to this.
 */
package app.setup.ui;

import com.soldelor.oblalin.ui.setup.SetupNoDevicesFoundFragment;

public interface NoDevicesFoundEntryPoint {
    void injectSetupNoDevicesFoundFragment(SetupNoDevicesFoundFragment fragment);
}
