/*
 * Callback an UploadRequest carries, with a single onSent notification.
 */
package com.soldelor.protocollib.data.ota

interface UpgradeMessageListener {
    fun onSent()
}
