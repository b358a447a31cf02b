package adapters;

import com.soldelor.oblalin.ui.firmware.FirmwareUpdateFragment;

/**
 * The fragment component implements this; HiltFirmwareUpdateFragment casts its component to it to inject the
 * fragment's fields once per instance.
 */
public interface AdapterInjector {
    /**
     * Fills the fragment's injected fields; HiltFirmwareUpdateFragment makes sure this runs once
     * per instance.
     */
    void injectFirmwareUpdateFragment(FirmwareUpdateFragment fragment);
}
