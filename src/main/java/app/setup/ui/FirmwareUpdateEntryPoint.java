/*
 * Injection hook reached by casting FirmwareUpdateFragmentBase's component to this type.
 */
package app.setup.ui;

import com.soldelor.oblalin.ui.setup.SetupFirmwareUpdateFragment;

public interface FirmwareUpdateEntryPoint {
    void injectSetupFirmwareUpdateFragment(SetupFirmwareUpdateFragment fragment);
}
