package app.consent;

import com.soldelor.oblalin.ui.MainActivity;

/**
 * The activity component implements this; HiltBaseActivity casts its component to it to inject
 * MainActivity's fields once per instance.
 */
public interface MainActivityInjector {
    /**
     * Called at most once per activity instance, when its context first becomes available.
     */
    void injectMainActivity(MainActivity mainActivity);
}
