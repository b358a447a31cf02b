package app.ble

/**
 * How a device came to the app: already connected to the phone, or found by a scan. Stored by
 * constant name in `ble_devices.deviceType`.
 */
enum class DeviceType {
    /**
     * Rows store the constant's name, so renaming a constant leaves old rows unreadable.
     */
    CONNECTED,
    DISCOVERED
}
