package app.dashboard.compose;

import com.soldelor.oblalin.ui.dashboard.DashboardFragment;

/**
 * The fragment component implements this; BaseHiltFragment casts its component to it to inject the
 * fragment's fields once per instance.
 */
public interface FragmentInjector {
    /**
     * Called once per fragment instance, to fill that fragment's injected fields.
     */
    void injectDashboardFragment(DashboardFragment fragment);
}
