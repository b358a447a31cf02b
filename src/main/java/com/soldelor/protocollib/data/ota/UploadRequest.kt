/*
 * Bundles bytes to send, an acknowledgement flag that defaults to true, and an optional listener.
 */
package com.soldelor.protocollib.data.ota

class UploadRequest(val data:ByteArray, val isAcknowledged:Boolean = true, val listener: UpgradeMessageListener?)
