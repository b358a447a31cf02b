package app.consent;

import com.soldelor.oblalin.ui.AppInfoFragment;

/**
 * The fragment component implements this; HiltAppInfoFragment casts its component to it to inject the
 * fragment's fields once per instance.
 */
public interface AppInfoInjector {
    /**
     * Called at most once per fragment instance, from its first onAttach.
     */
    void injectAppInfoFragment(AppInfoFragment fragment);
}
