/*
 * DontSeeYourDeviceFragmentBase casts its component here to inject its fragment.
 */
package app.setup.ui;

import com.soldelor.oblalin.ui.setup.SetupDontSeeYourDeviceFragment;

public interface DontSeeYourDeviceEntryPoint {
    void injectSetupDontSeeYourDeviceFragment(SetupDontSeeYourDeviceFragment fragment);
}
