package app.locate

/**
 * Connection states of a device.
 */
 enum class ConnectionState {

    /**
     * Declared order gives each constant its ordinal, so reordering changes any stored or compared
     * ordinal.
     */
    DISCONNECTED,

    CONNECTING,

    CONNECTED,

    DISCONNECTING,

    SEARCHING,

    CHARGING,

    NOT_FOUND;

    companion object
}
