/*
 * Component view whose single method injects the dependencies of a
 * PhoneControlsMuteUnmuteFragment.
 */
package app.touchcontrols;

import com.soldelor.oblalin.ui.touchcontrols.PhoneControlsMuteUnmuteFragment;

public interface PhoneControlsMuteUnmuteFragmentComponent {
    void injectPhoneControlsMuteUnmuteFragment(PhoneControlsMuteUnmuteFragment phoneControlsMuteUnmuteFragment);
}
