package app.locate

import vendor.FwVersionRequest

/**
 * Sends a device request through the repository's request manager.
 */
internal class RequestLambda(
    private val repository: DeviceInfoRepository,
    private val request: FwVersionRequest
) : () -> Unit {
    override fun invoke() {
        // Uses the repository's context, not the caller's.
        repository.mRequestManager.sendRequest(repository.context, request)
    }
}
