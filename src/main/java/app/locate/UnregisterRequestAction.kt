/*
 * Function object that, when invoked, submits the stored DeviceRequest through the owner's request
 * manager with the owner's context.
 */
package app.locate

import vendor.DeviceRequest

internal class UnregisterRequestAction(
    private val owner: CustomVendorRegistrar,
    private val request: DeviceRequest,
) : () -> Unit {
    override fun invoke() {
        owner.requestManager.submit(owner.context, request)
    }
}
