/*
 * Injection hook that the Hilt base class calls to fill an EqualizerFragment.
 */
package app.equalizer.preset;

import com.soldelor.oblalin.ui.equalizer.EqualizerFragment;

public interface EqualizerInjector {
  void injectEqualizerFragment(EqualizerFragment hiltEqualizerFragment);
}
