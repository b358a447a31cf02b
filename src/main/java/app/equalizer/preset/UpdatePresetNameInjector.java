/*
 * Injection hook that the Hilt base class calls to fill an UpdatePresetNameFragment's
 * dependencies.
 */
package app.equalizer.preset;

import com.soldelor.oblalin.ui.equalizer.UpdatePresetNameFragment;

public interface UpdatePresetNameInjector {
  void injectUpdatePresetNameFragment(
      UpdatePresetNameFragment hiltEditPresetName);
}
