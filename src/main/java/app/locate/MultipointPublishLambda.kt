/*
 * Wraps one multipoint request as a callable that sends it through the repository's request
 * manager and context.
 */
package app.locate

import com.qualcomm.qti.gaiaclient.core.requests.MultipointRequest

/**
 * A lambda that calls the request.
 */
internal class MultipointPublishLambda(
    private val repository: MultipointRepository,
    private val request: MultipointRequest
) : () -> Unit {
    override fun invoke() {
        repository.requestManager.sendRequest(repository.context, request)
    }
}
