/*
 * Injection entry point that BaseEditDeviceNameFragment.inject calls through the generated
 * component.
 */
package app.rename;

import com.soldelor.oblalin.ui.aboutdevice.EditDeviceNameFragment;

public interface EditDeviceNameInjector {
    void injectEditDeviceName(EditDeviceNameFragment fragment);
}
