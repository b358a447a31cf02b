/*
 * Injection hook that the Hilt base class calls to fill an EqualizerSettingsFragment's
 * dependencies.
 */
package app.equalizer.preset;

import com.soldelor.oblalin.ui.equalizer.EqualizerSettingsFragment;

public interface EqualizerSettingsInjector {
  void injectEqualizerSettingsFragment(
      EqualizerSettingsFragment hiltEqualizerSettings);
}
