package app.ui.screens;

import com.soldelor.oblalin.ui.settings.SettingsFragment;

/**
 * The fragment component implements this; ScreenFragment casts its component to it to inject the
 * fragment's fields once per instance.
 */
public interface ScreenInjector {
    void injectSettingsFragment(SettingsFragment fragment);
}
