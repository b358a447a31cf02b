/*
 * Injection entry point that BaseAboutDeviceFragment.inject calls through the generated component.
 */
package app.rename;

import com.soldelor.oblalin.ui.aboutdevice.AboutDeviceFragment;

public interface AboutDeviceInjector {
    void injectAboutDevice(AboutDeviceFragment fragment);
}
