/*
 * Injection method that ConnectionErrorFragmentBase.inject() reaches by casting its component.
 */
package app.setup.ui;

import com.soldelor.oblalin.ui.setup.SetupConnectionErrorFragment;

public interface ConnectionErrorEntryPoint {
    void injectSetupConnectionErrorFragment(SetupConnectionErrorFragment fragment);
}
