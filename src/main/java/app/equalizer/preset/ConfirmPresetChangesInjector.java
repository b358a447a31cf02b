/*
 * Injection hook that the Hilt base class calls once to fill a ConfirmPresetChangesFragment's
 * dependencies.
 */
package app.equalizer.preset;

import com.soldelor.oblalin.ui.equalizer.ConfirmPresetChangesFragment;

public interface ConfirmPresetChangesInjector {
  void injectConfirmPresetChangesFragment(
      ConfirmPresetChangesFragment hiltConfirmPresetChanges);
}
