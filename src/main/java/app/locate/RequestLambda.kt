package app.locate

import vendorfeatures.DeviceRequest

/**
 * Sends a device request through the repository's request manager.
 */
internal class RequestLambda(
    private val repository: DeviceInfoRepository,
    private val request: DeviceRequest
) : () -> Unit {
    override fun invoke() {
        // Uses the repository's context, not the caller's.
        repository.mRequestManager.sendRequest(repository.context, request)
    }
}
