/*
 * Adapts ten different targets to the LiveData Observer interface: each constructor stores its
 * target with a kind number, and onChanged switches on that number, casts target and value, and
 * acts. Branches push values into a Compose MutableState, and reset and refresh earbud location
 * state when the device changes. Others show a snackbar once feedback is sent or defaults are
 * restored, move from splash to the chosen device, and return to splash when Bluetooth is off.
 * Each cast assumes the observed LiveData emits the type its kind expects; any other type throws
 * ClassCastException.
 */
package observers;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.consent.SplashFragmentDirections;
import app.db.entity.BLEDevice;
import app.equalizer.preset.MusicProcessingViewData;
import app.feedback.SnackbarHelper;
import app.locate.ConnectionState;
import app.locate.LocateEarbudRepository;

import androidx.navigation.fragment.NavHostFragment;

import com.soldelor.oblalin.MainNavigationDirections;
import com.soldelor.oblalin.R;
import com.soldelor.oblalin.ui.AppInfoFragment;
import com.soldelor.oblalin.ui.SplashFragment;
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel;
import com.soldelor.oblalin.ui.equalizer.EqualizerSettingsFragment;
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateFragment;
import com.soldelor.oblalin.ui.permissions.BluetoothFragment;
import com.soldelor.oblalin.ui.settings.SettingsFragment;
import com.soldelor.oblalin.ui.touchcontrols.MediaControlsFragment;
import com.soldelor.oblalin.ui.touchcontrols.TouchControlsSelectionFragment;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentObserver implements Observer {
    /**
     * Fixed by the constructor used, from 0 to 9; onChanged switches on it, and 9 falls through to
     * the default branch.
     */
    public final int kind;
    /**
     * Held as Object and cast back in onChanged to the class its kind implies.
     */
    public final Object target;

    public FragmentObserver(SplashFragment target) {
        this.target = target;
        this.kind = 3;
    }

    public FragmentObserver(LocateEarbudRepository target) {
        this.target = target;
        this.kind = 1;
    }

    public FragmentObserver(AppInfoFragment target) {
        this.target = target;
        this.kind = 2;
    }

    public FragmentObserver(MutableState target) {
        this.target = target;
        this.kind = 0;
    }

    public FragmentObserver(EqualizerSettingsFragment target) {
        this.target = target;
        this.kind = 4;
    }

    public FragmentObserver(FirmwareUpdateFragment target) {
        this.target = target;
        this.kind = 5;
    }

    public FragmentObserver(BluetoothFragment target) {
        this.target = target;
        this.kind = 6;
    }

    public FragmentObserver(SettingsFragment target) {
        this.target = target;
        this.kind = 7;
    }

    public FragmentObserver(MediaControlsFragment target) {
        this.target = target;
        this.kind = 8;
    }

    public FragmentObserver(TouchControlsSelectionFragment target) {
        this.target = target;
        this.kind = 9;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object state) {
        switch (this.kind) {
            case 0: {
                MutableState holder = (MutableState) this.target;
                // The emitted value is passed on unchanged.
                holder.setValue(state);
                return;
            }
            case 1: {
                LocateEarbudRepository repository = (LocateEarbudRepository) this.target;
                BLEDevice device = (BLEDevice) state;
                // On every device change, any earlier state is reset and a new refresh job is
                // started before the connection state is applied.
                repository.reset();
                repository.setRefreshJob(repository.refreshEarbudStatus());
                // A null device counts as not connected: with no selection this is null and the
                // disconnect branch runs.
                ConnectionState connectionState = device != null ? device.getState() : null;
                if (connectionState == ConnectionState.CONNECTED) {
                    ConnectionState connected = ConnectionState.CONNECTED;
                    repository.updateConnectionState(connected, connected, false, false);
                } else {
                    ConnectionState disconnected = ConnectionState.DISCONNECTED;
                    repository.updateConnectionState(disconnected, disconnected, false, false);
                    // Disconnect handling runs only on this branch, after the state has been set
                    // to DISCONNECTED.
                    repository.handleDisconnect();
                }
                return;
            }
            case 2: {
                AppInfoFragment fragment = (AppInfoFragment) this.target;
                Boolean sent = (Boolean) state;
                // The Boolean is unboxed, so a null value throws NullPointerException; false does
                // nothing.
                if (sent) {
                    SnackbarHelper snackbar = SnackbarHelper.INSTANCE;
                    View view = fragment.requireView();
                    String message = fragment.getString(R.string.feedback_sent_notification_message);
                    snackbar.show(view, message);
                    // Resetting the flag to FALSE keeps a later redelivery of the latest value
                    // from showing the snackbar again.
                    fragment.getViewModel().getSubmitSucceeded().setValue(Boolean.FALSE);
                }
                return;
            }
            case 3: {
                SplashFragment fragment = (SplashFragment) this.target;
                BLEDevice device = (BLEDevice) state;
                // A null device is ignored, since navigation needs a selected device.
                if (device != null) {
                    LiveData<BLEDevice> deviceData = ((DeviceDashboardViewModel) fragment.dashboardViewModelLazy.getValue()).getSelectedDevice();
                    LifecycleOwner lifecycleOwner = fragment.lifecycleOwner;
                    // lifecycleOwner is a property that must have been set; if it was not, the
                    // Intrinsics call throws and the branch stops.
                    if (lifecycleOwner == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
                        throw null;
                    }
                    // Observers are removed before navigating so later emissions of the selected
                    // device do not navigate again.
                    deviceData.removeObservers(lifecycleOwner);
                    String address = device.bluetoothAddress;
                    // The device's Bluetooth address is the only argument passed to the
                    // destination.
                    fragment.navigateTo(new SplashFragmentDirections.ActionToDevice(address));
                }
                return;
            }
            case 4: {
                EqualizerSettingsFragment fragment = (EqualizerSettingsFragment) this.target;
                MusicProcessingViewData viewData = (MusicProcessingViewData) state;
                return;
            }
            case 5: {
                FirmwareUpdateFragment fragment = (FirmwareUpdateFragment) this.target;
                String text = (String) state;
                return;
            }
            case 6: {
                BluetoothFragment fragment = (BluetoothFragment) this.target;
                Boolean enabled = (Boolean) state;
                // Only a false value leads back to the splash screen; true leaves the current
                // screen as it is.
                if (!enabled) {
                    MainNavigationDirections.ActionGlobalSplashFragment action = new MainNavigationDirections.ActionGlobalSplashFragment(false);
                    NavHostFragment.findNavController(fragment).navigate(action);
                }
                return;
            }
            case 7: {
                SettingsFragment fragment = (SettingsFragment) this.target;
                Boolean sent = (Boolean) state;
                // Same flow as kind 2, but the submit flag lives on the feedback view model.
                if (sent) {
                    SnackbarHelper snackbar = SnackbarHelper.INSTANCE;
                    View view = fragment.requireView();
                    String message = fragment.getString(R.string.feedback_sent_notification_message);
                    snackbar.show(view, message);
                    fragment.getFeedbackViewModel().getSubmitSucceeded().setValue(Boolean.FALSE);
                }
                return;
            }
            case 8: {
                MediaControlsFragment fragment = (MediaControlsFragment) this.target;
                Boolean restored = (Boolean) state;
                // areEqual is null-safe, so null and FALSE both skip the branch, unlike the
                // unboxing checks of kinds 2, 6 and 7.
                if (Intrinsics.areEqual(restored, Boolean.TRUE)) {
                    // The state is set back to FALSE before the snackbar is shown, so a
                    // redelivered value does not report the same restore again.
                    fragment.getTouchControlsViewModel().getState().setValue(Boolean.FALSE);
                    SnackbarHelper snackbar = SnackbarHelper.INSTANCE;
                    View view = fragment.requireView();
                    String message = fragment.getString(R.string.successfully_restored_defaults_message);
                    snackbar.show(view, message);
                }
                return;
            }
            // Handles kind 9 in the same way as kind 8, but shows a different string resource.
            default: {
                TouchControlsSelectionFragment fragment = (TouchControlsSelectionFragment) this.target;
                Boolean restored = (Boolean) state;
                if (Intrinsics.areEqual(restored, Boolean.TRUE)) {
                    fragment.getTouchControlsViewModel().getState().setValue(Boolean.FALSE);
                    SnackbarHelper snackbar = SnackbarHelper.INSTANCE;
                    View view = fragment.requireView();
                    String message = fragment.getString(R.string.successfully_restored_default_message);
                    snackbar.show(view, message);
                }
                return;
            }
        }
    }


}
