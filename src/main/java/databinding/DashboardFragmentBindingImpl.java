/*
 * Binds the dashboard layout: the root MotionLayout and the device icon sit in tagged binding
 * slots, and four more views are found by id. Its one expression sets the icon's image from the
 * model of the device that the dashboard view model has selected. Setting that view model, or a
 * change of its selectedDevice LiveData, sets a dirty bit and asks for a rebind. executeBindings
 * then reads the chain once, re-registers the LiveData observer and applies the image.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.db.entity.BLEDevice;
import app.device.DeviceImages;
import com.soldelor.oblalin.BR;
import com.soldelor.oblalin.R;
import com.soldelor.oblalin.ui.dashboard.ANCViewModel;
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel;
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel;

public class DashboardFragmentBindingImpl extends DashboardFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 0 and 1 (root MotionLayout
        // and device icon) are found by their binding tags instead, so the ids start at 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentComposeView, 2);
        sViewsWithIds.put(R.id.deviceCard, 3);
        sViewsWithIds.put(R.id.scaffoldComposeView, 4);
        sViewsWithIds.put(R.id.scrollContainer, 5);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DashboardFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots in all: 0 and 1 from tags, 2 to 5 from sViewsWithIds; mapBindings walks the
        // view tree once and fills the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DashboardFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields, where slot 0 holds the selectedDevice LiveData
        // (see onFieldChange). Each cast follows the slot numbers above, e.g. bindings[3] is
        // deviceCard as a FrameLayout.
        super(bindingComponent, root, 1
            , (ComposeView) bindings[2]
            , (FrameLayout) bindings[3]
            , (ImageView) bindings[1]
            , (MotionLayout) bindings[0]
            , (ComposeView) bindings[4]
            , (NestedScrollView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find these views; setRootTag then ties
        // this binding to the root.
        this.deviceIcon.setTag(null);
        this.motionLayout.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-rebind bit; executeBindings tests 0x7, so this bit alone
                // makes the whole expression run again.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not run since the last change, including the
            // 0x4 that the constructor leaves through invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false so the caller can tell that this layout declares no such
        // variable; a value of the wrong type fails with ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.deviceDashboardViewModel == variableId) {
            setDeviceDashboardViewModel((DeviceDashboardViewModel) variable);
        }
        else if (BR.firmwareUpdateViewModel == variableId) {
            setFirmwareUpdateViewModel((FirmwareUpdateViewModel) variable);
        }
        else if (BR.ancViewModel == variableId) {
            setAncViewModel((ANCViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDeviceDashboardViewModel(@Nullable DeviceDashboardViewModel DeviceDashboardViewModel) {
        this.mDeviceDashboardViewModel = DeviceDashboardViewModel;
        synchronized(this) {
            // Bit 0x2 marks that the view model itself was replaced; observers of this binding are
            // then notified and a rebind is scheduled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.deviceDashboardViewModel);
        super.requestRebind();
    }
    public void setFirmwareUpdateViewModel(@Nullable FirmwareUpdateViewModel FirmwareUpdateViewModel) {
        this.mFirmwareUpdateViewModel = FirmwareUpdateViewModel;
    }
    public void setAncViewModel(@Nullable ANCViewModel AncViewModel) {
        this.mAncViewModel = AncViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; any other slot is ignored.
                return onChangeDeviceDashboardViewModelSelectedDevice((LiveData<BLEDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDeviceDashboardViewModelSelectedDevice(LiveData<BLEDevice> DeviceDashboardViewModelSelectedDevice, int fieldId) {
        // LiveData reports its changes as BR._all; setting 0x1 and returning true makes the base
        // class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change that arrives during the rest of
        // this method sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceDashboardViewModel deviceDashboardViewModel = mDeviceDashboardViewModel;
        LiveData<BLEDevice> deviceDashboardViewModelSelectedDevice = null;
        BLEDevice deviceDashboardViewModelSelectedDeviceGetValue = null;
        String deviceDashboardViewModelSelectedDeviceModel = null;
        int deviceImagesImageForDeviceDashboardViewModelSelectedDeviceModel = 0;

        // All three bits feed the single expression: e.g. only the LiveData firing gives 0x1, and
        // 0x1 & 0x7 is nonzero, so the whole chain is read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (deviceDashboardViewModel != null) {
                    // read deviceDashboardViewModel.selectedDevice
                    deviceDashboardViewModelSelectedDevice = deviceDashboardViewModel.getSelectedDevice();
                }
                // Re-registers slot 0 on each pass: a new view model swaps the observed LiveData,
                // and a null one drops the observer.
                updateLiveDataRegistration(0, deviceDashboardViewModelSelectedDevice);


                // Each step guards against null: a missing view model, LiveData, value or model
                // leaves the model null, and it is then passed to imageFor as an empty string, so
                // an image is still looked up and set.
                if (deviceDashboardViewModelSelectedDevice != null) {
                    // read deviceDashboardViewModel.selectedDevice.getValue()
                    deviceDashboardViewModelSelectedDeviceGetValue = deviceDashboardViewModelSelectedDevice.getValue();
                }


                if (deviceDashboardViewModelSelectedDeviceGetValue != null) {
                    // read deviceDashboardViewModel.selectedDevice.getValue().model
                    deviceDashboardViewModelSelectedDeviceModel = deviceDashboardViewModelSelectedDeviceGetValue.getModel();
                }


                // read DeviceImages.imageFor(deviceDashboardViewModel.selectedDevice.getValue().model ?? "")
                deviceImagesImageForDeviceDashboardViewModelSelectedDeviceModel = DeviceImages.INSTANCE.imageFor(deviceDashboardViewModelSelectedDeviceModel != null ? deviceDashboardViewModelSelectedDeviceModel : "");
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.deviceIcon.setImageResource(deviceImagesImageForDeviceDashboardViewModelSelectedDeviceModel);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceDashboardViewModel.selectedDevice
        flag 1 (0x2L): deviceDashboardViewModel
        flag 2 (0x3L): null
    flag mapping end*/
    //end
}
