/*
 * Tracks one Bluetooth discovery for its owner. The started and finished broadcasts set and clear
 * the owner's discovering flag. Each found classic or dual-mode device is added to the owner as a
 * DISCOVERED model. The finished broadcast also calls notifyDevices(null) and unregisters the
 * owner's receiver from the context. The listener must be a DiscoveryListener, whose owner field
 * points at the DiscoveryCallback running the discovery; any other listener makes the casts throw.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bc.DiscoveryCallback;
import bc.DiscoveryCallback.DiscoveryListener;

import za.DeviceModel;
import za.DeviceType;

/**
 * Forwards Bluetooth discovery broadcasts to the owner of the discovery.
 */
public class BluetoothReceiver extends BroadcastReceiver {

    public final Listener listener;

    public BluetoothReceiver(Listener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Broadcasts without an action, or without a context to unregister from, are dropped
        // before any cast.
        if (action == null || context == null) {
            return;
        }

        switch (action) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                ((DiscoveryListener) listener).owner.discovering = true;
                break;
            case BluetoothDevice.ACTION_FOUND:
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Low-energy-only and unknown-type devices are skipped, the same filter
                // ResultCollector mode 0 applies to connected devices.
                if (device != null && (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL)) {
                    final DeviceModel model = new DeviceModel(device.getName(), device.getAddress(), DeviceType.DISCOVERED);
                    ((DiscoveryListener) listener).owner.addDevice(model);
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                final DiscoveryCallback owner = ((DiscoveryListener) listener).owner;
                owner.discovering = false;
                owner.notifyDevices(null);
                context.unregisterReceiver(owner.receiver);
                break;
        }
    }

    /**
     * Marker for the party that receives the discovery events.
     */
    public interface Listener {
    }
}
