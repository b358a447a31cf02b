/*
 * Calls registerVendor(13) on the vendor once, at construction; each request call then wraps the
 * DeviceRequest in an UnregisterRequestAction, which submits it through the request manager with
 * the stored context.
 */
package app.locate

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import vendor.CustomV3Vendor
import vendor.DeviceRequest

class CustomVendorRegistrar(
    val context: Context,
    val requestManager: RequestManager,
    val customV3Vendor: CustomV3Vendor,
) {

    init {
        CustomVendorRegistrar::class.simpleName
        customV3Vendor.registerVendor(13)
    }

    fun request(request: DeviceRequest) = UnregisterRequestAction(this, request)()
}
