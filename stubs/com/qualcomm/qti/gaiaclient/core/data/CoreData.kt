// Stand-in for the data types of Qualcomm's GAIA client library (not served by any registry):
// own code, with the values the project names.
package com.qualcomm.qti.gaiaclient.core.data

/** The device the library links to, by its classic Bluetooth address. */
data class DeviceLink(val bluetoothAddress: String)

enum class LinkState { CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED }

/** Why a connection, a discovery or a link failed. */
enum class DiscoveryError { DISCOVERY_FAILED, DEVICE_NOT_FOUND }

/** A device the Bluetooth stack reports. */
data class DeviceModel(val name: String, val bluetoothAddress: String)

/** Device information a [com.qualcomm.qti.gaiaclient.core.requests.SetDeviceInfoRequest] fetches. */
enum class DeviceInfoKey {
    NAME, SERIAL_NUMBER, VARIANT_NAME, APPLICATION_VERSION, DEVICE_PRODUCT_VERSION, FM_VERSION, DFU_APK_VERSION
}

enum class EarbudInfoKey { EARBUD_POSITION, EARBUD_SERIAL_NUMBER_SECONDARY }

enum class ErrorReason { NOT_CONNECTED, NOT_SUPPORTED }

enum class MultipointKey { MULTIPOINT_TYPE }

enum class ScenarioKey { SCENARIO_CONFIGURATION }
