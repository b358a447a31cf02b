/*
 * GettingStartedFragmentBase.inject() casts its component to this to run injection.
 */
package app.setup.ui;

import com.soldelor.oblalin.ui.setup.SetupGettingStartedFragment;

public interface GettingStartedEntryPoint {
    void injectSetupGettingStartedFragment(SetupGettingStartedFragment fragment);
}
