/*
 * Component view whose single method injects the dependencies of a TouchControlsSelectionFragment.
 */
package app.touchcontrols;

import com.soldelor.oblalin.ui.touchcontrols.TouchControlsSelectionFragment;

public interface TouchControlsSelectionFragmentComponent {
    void injectTouchControlsSelectionFragment(TouchControlsSelectionFragment touchControlsSelectionFragment);
}
