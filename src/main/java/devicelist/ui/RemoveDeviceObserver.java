/*
 * Drives the remove-device flow from Boolean LiveData flags. Only TRUE acts; null and false are
 * ignored. Each branch first writes false back to its flag. A value is then used once, and a later
 * observer or re-delivery sees false rather than repeating the dialog or toast.
 */
package devicelist.ui;

import app.equalizer.preset.NoOpAction;
import android.content.Context;

import androidx.lifecycle.Observer;

import com.soldelor.oblalin.R;
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder;
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder.ButtonStyle;
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder.DialogButton;
import com.soldelor.oblalin.ui.devicelist.DeviceListFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * index 0 reacts to isLoading (a removal asked for) with a confirmation dialog. Any other index
 * reacts to isRemoving (a removal done) with a toast.
 */
public final class RemoveDeviceObserver implements Observer<Boolean> {
    public final DeviceListFragment fragment;

    public RemoveDeviceObserver(DeviceListFragment deviceListFragment, int i) {
        this.index = i;
        this.fragment = deviceListFragment;
    }
    public final int index;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Boolean bool) {
        if (this.index != 0) {
            DeviceListFragment deviceListFragment = this.fragment;
            if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
                // Setting false calls this observer again with false, which the TRUE check skips.
                deviceListFragment.getDeviceListViewModel().isRemoving().setValue(false);
                deviceListFragment.showDeviceRemovedToast();
            }
        } else if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            DeviceListFragment deviceListFragment2 = this.fragment;
            deviceListFragment2.getDeviceListViewModel().isLoading().setValue(false);
            // requireContext throws IllegalStateException if the fragment is not attached.
            Context context = deviceListFragment2.requireContext();
            OblalinDialogBuilder oblalinDialogBuilder = new OblalinDialogBuilder(context, R.style.oblalinAlertDialog);
            String string = deviceListFragment2.getString(R.string.you_sure_want_remove_device);
            oblalinDialogBuilder.createTitleView(string);
            oblalinDialogBuilder.setMessage(deviceListFragment2.getString(R.string.remove_device_message));
            String string2 = deviceListFragment2.getString(R.string.remove);
            String string3 = deviceListFragment2.getString(R.string.cancel);
            // Remove is the filled button and runs ClearSelectedDeviceAction on this fragment;
            // Cancel is a text button bound to the shared NoOpAction.
            oblalinDialogBuilder.addButtons(new DialogButton(string2, ButtonStyle.FILLED, new ClearSelectedDeviceAction(deviceListFragment2)), new DialogButton(string3, ButtonStyle.TEXT, NoOpAction.INSTANCE));
            // A new dialog is built and shown for each TRUE received.
            oblalinDialogBuilder.create().show();
        }
    }
}
