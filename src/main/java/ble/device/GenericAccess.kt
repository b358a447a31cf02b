/*
 * Mutable holder for a device name, defaulting to an empty string.
 */
package ble.device

data class GenericAccess(var deviceName : String = "") {

}
