package locate;

import com.soldelor.oblalin.ui.locatedevice.LocateDeviceFragment;

/**
 * The fragment component implements this; BaseLocateFragment casts its component to it to inject the
 * fragment's fields once per instance.
 */
public interface LocateDeviceInjector {
    /**
     * Called once per fragment instance, after the injected flag is set.
     */
    void injectLocateDeviceFragment(LocateDeviceFragment fragment);
}
