/*
 * Observer for a selected BLEDevice: a non-null device triggers navigation from the device list to
 * the device details destination. It passes the device's Bluetooth address as the action argument
 * and shares the icon view for the transition. Null values do nothing. The fragment is read on
 * each change for its NavController and shared-element name.
 */
package devicelist.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.soldelor.oblalin.MainNavigationDirections;
import com.soldelor.oblalin.R;
import com.soldelor.oblalin.ui.devicelist.DeviceListFragment;

import app.db.entity.BLEDevice;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceDetailsObserver implements Observer<BLEDevice> {
    public final DeviceListFragment fragment;
    /**
     * Shared-element view, mapped to fragment.deviceIconKey as its transition name in the
     * navigation extras.
     */
    public final ImageView imageView;

    public DeviceDetailsObserver(DeviceListFragment deviceListFragment, View view, ImageView imageView) {
        this.fragment = deviceListFragment;
        this.imageView = imageView;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(BLEDevice device) {
        DeviceListFragment deviceListFragment = this.fragment;
        ImageView imageView = this.imageView;
        if (device != null) {
            String bluetoothAddress = device.bluetoothAddress;
            NavController navController = NavHostFragment.findNavController(deviceListFragment);
            NavDestination currentDestination = navController.getCurrentDestination();
            // Only navigate while the device list is still the current destination
            if (currentDestination != null && currentDestination.getId() == R.id.devicelist_fragment) {
                Map<View, String> sharedElements = new LinkedHashMap<>();
                sharedElements.put(imageView, deviceListFragment.deviceIconKey);
                FragmentNavigator.Extras extras = new FragmentNavigator.Extras(sharedElements);
                MainNavigationDirections.ActionDeviceDetails actionDeviceDetails = new MainNavigationDirections.ActionDeviceDetails(bluetoothAddress);
                // Null NavOptions leaves the action's own options in place; the extras carry only
                // the icon mapping.
                navController.navigate(actionDeviceDetails.getActionId(), actionDeviceDetails.getArguments(), null, extras);
            }
        }
    }
}
