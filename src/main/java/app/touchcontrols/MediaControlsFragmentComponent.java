/*
 * Component view whose one method injects a MediaControlsFragment's dependencies.
 */
package app.touchcontrols;

import com.soldelor.oblalin.ui.touchcontrols.MediaControlsFragment;

public interface MediaControlsFragmentComponent {
   void injectMediaControlsFragment(MediaControlsFragment mediaControlsFragment);
}
