/*
 * Builds the list of classic and dual-mode devices already connected through a Bluetooth profile
 * and hands it to the callback's pending request. The owner gives serviceListener to the platform
 * when asking for a profile proxy. onServiceConnected ignores other profiles, keeps the proxy in
 * the profile field, feeds each connected device to a mode-0 ResultCollector and delivers the
 * result. The callback must be a Presenter whose request is a StateUpdateRequest, or the casts
 * throw ClassCastException.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import bc.StateUpdateRequest;

import h3.Presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import za.DeviceModel;

/**
 * Collects the devices connected through a Bluetooth profile proxy.
 */
public class BluetoothConnector {

    public final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(final int profile, BluetoothProfile proxy) {
            if (profile == profileType) {
                BluetoothConnector.this.profile = proxy;
                final List<BluetoothDevice> devices = proxy == null ? Collections.emptyList() : proxy.getConnectedDevices();
                final List<DeviceModel> outcome;

                // A null proxy, a null list or an empty list still yields a new empty list, so
                // deliver never receives null.
                if (devices != null && !devices.isEmpty()) {
                    outcome = new ArrayList<>();
                    devices.forEach(new ResultCollector(outcome, 0));
                } else {
                    outcome = new ArrayList<>();
                }

                ((StateUpdateRequest) ((Presenter) callback).request).deliver(outcome);
            }
        }

        @Override
        public void onServiceDisconnected(final int profile) {
            // no implementation defined
        }
    };

    public final int profileType;
    public final Callback callback;

    /**
     * Stays null until a matching onServiceConnected runs.
     */
    public BluetoothProfile profile = null;

    public BluetoothConnector(int profile, final Callback callback) {
        this.profileType = profile;
        this.callback = callback;
    }

    /**
     * Marker for the party that receives the connected devices.
     */
    public interface Callback {
    }
}
