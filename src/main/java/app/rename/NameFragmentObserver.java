/*
 * Lifecycle Observer shared as two singletons, one for each name-editing fragment, told apart by
 * kind. onChanged casts the value to NameInput.State and reads a static field of the matching
 * fragment class. A value of any other type fails with ClassCastException.
 */
package app.rename;

import androidx.lifecycle.Observer;

import com.soldelor.oblalin.ui.aboutdevice.EditDeviceNameFragment;
import com.soldelor.oblalin.ui.equalizer.UpdatePresetNameFragment;

import names.NameInput;

public final class NameFragmentObserver implements Observer {
    public static final NameFragmentObserver editDeviceNameObserver = new NameFragmentObserver(0);
    public static final NameFragmentObserver updatePresetNameObserver = new NameFragmentObserver(1);
    /**
     * 0 selects the EditDeviceNameFragment branch; any other value selects the
     * UpdatePresetNameFragment branch.
     */
    public final int kind;

    public NameFragmentObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                NameInput.State it = (NameInput.State) obj;
                int defaultId = EditDeviceNameFragment.defaultId;
                break;
            default:
                NameInput.State it2 = (NameInput.State) obj;
                int requestCode = UpdatePresetNameFragment.REQUEST_CODE;
                break;
        }
    }
}
