/*
 * ConnectionStatusFragmentBase casts its component to this interface to inject the fragment.
 */
package app.setup.ui;

import com.soldelor.oblalin.ui.setup.SetupConnectionStatusFragment;

public interface ConnectionStatusEntryPoint {
    void injectSetupConnectionStatusFragment(SetupConnectionStatusFragment fragment);
}
