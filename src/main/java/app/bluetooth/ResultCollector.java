/*
 * Adds to a caller-owned list whatever each element fed to it yields, with the mode fixed at
 * construction choosing how an element is read. Mode 0 turns classic or dual-mode BluetoothDevice
 * objects into CONNECTED DeviceModel entries. Mode 1 maps ParcelUuid values to matching
 * ServiceUuid constants. Modes 2 and 3 let a BluetoothSettings fill the list under the
 * available-presets or user-set key, and any other mode lets a DeviceSink collect into it. The
 * caller reads the list once iteration ends.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import db.ConfigKey;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import yb.BluetoothSettings;
import yb.DeviceSink;

import za.DeviceModel;
import za.DeviceType;
import za.ServiceUuid;

/**
 * {@link Consumer} that collects into a list; what it collects depends on the mode.
 *
 * @see BluetoothConnector#serviceListener
 */
public final class ResultCollector implements Consumer{

    public final List results;
    public final int mode;

    /**
     * Every branch stores the same list reference, so the mode affects only accept.
     */
    public ResultCollector(List results, final int mode) {

        this.mode = mode;

        switch (mode) {
            case 1:
                this.results = results;
                break;
            case 2:
                this.results = results;
                break;
            case 3:
                this.results = results;
                break;
            default:
                this.results = results;
                break;
        }
    }

    @Override
    public final void accept(final Object input) {
        // Elements are cast without checks, so an element of the wrong type for the mode throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                final List<DeviceModel> results = (List<DeviceModel>) this.results;
                final BluetoothDevice device = ((BluetoothDevice) input);
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
                    final DeviceModel model = new DeviceModel(device.getName(), device.getAddress(), DeviceType.CONNECTED);
                    results.add(model);
                }
                break;
            case 1:
                final List<ServiceUuid> uuids = (List<ServiceUuid>) this.results;
                final UUID uuid = ((ParcelUuid) input).getUuid();
                ServiceUuid found = null;
                // Scans all constants in order; the first whose uuid equals the input is added,
                // and an unknown UUID adds nothing.
                for (final ServiceUuid candidate : ServiceUuid.values()) {
                    // Since uuid is a UUID, the first test is always false and this reduces to
                    // candidate.uuid.equals(uuid); a null uuid fails both tests and matches
                    // nothing.
                    if ((Object) uuid instanceof ServiceUuid ? candidate.equals(uuid)
                            : uuid instanceof UUID ? candidate.uuid.equals(uuid) : false) {
                        found = candidate;
                        break;
                    }
                }
                if (found != null) {
                    uuids.add(found);
                }
                break;
            case 2:
                final List presets = this.results;
                ((BluetoothSettings) input).fill(ConfigKey.AVAILABLE_PRE_SETS, presets);
                break;
            case 3:
                final List userSet = this.results;
                ((BluetoothSettings) input).fill(ConfigKey.USER_SET_CONFIGURATION, userSet);
                break;
            default:
                final List signals = this.results;
                ((DeviceSink) input).collect(signals);
                break;
        }
    }
}
