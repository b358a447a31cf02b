package permissions;

import com.soldelor.oblalin.ui.permissions.BluetoothFragment;

/**
 * The fragment component implements this; BasePermissionFragment casts its component to it to inject the
 * fragment's fields once per instance.
 */
public interface PermissionsInjector {
    void injectBluetoothFragment(BluetoothFragment fragment);
}
