package app.locate

import android.content.Context
import request.RequestManager
import vendor.CustomV3Vendor

class CustomVendorRegistrar(
    val context: Context,
    val requestManager: RequestManager,
    val customV3Vendor: CustomV3Vendor,
) {

    init {
        CustomVendorRegistrar::class.simpleName
        // Registration with the vendor happens as soon as the registrar is constructed.
        customV3Vendor.registerVendor(13)
    }
}
