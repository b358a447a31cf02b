package app.consent;

import com.soldelor.oblalin.ui.RemoveDeviceFragment;

/**
 * The fragment component implements this; HiltRemoveDeviceFragment casts its component to it to inject the
 * fragment's fields once per instance.
 */
public interface RemoveDeviceInjector {
    /**
     * Called at most once per fragment instance, from its first onAttach.
     */
    void injectRemoveDeviceFragment(RemoveDeviceFragment fragment);
}
