package app.consent;

import com.soldelor.oblalin.ui.ResetDeviceFragment;

/**
 * The fragment component implements this; HiltResetDeviceFragment casts its component to it to inject the
 * fragment's fields once per instance.
 */
public interface ResetDeviceInjector {
    /**
     * Called at most once per fragment instance, from its first onAttach.
     */
    void injectResetDeviceFragment(ResetDeviceFragment fragment);
}
