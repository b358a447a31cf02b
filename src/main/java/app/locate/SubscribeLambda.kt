package app.locate

import app.earbud.locate.LocateEarbudRequest

/**
 * Sends a locate-earbud request through the repository's request manager.
 */
internal class SubscribeLambda(private val repository: LocateEarbudRepository, private val subscriber: LocateEarbudRequest) :
    () -> Unit {
    override fun invoke() {
        // Sends with the repository's context, so the request is tied to that repository's
        // lifetime.
        repository.mRequestManager.sendRequest(repository.context, subscriber)
    }
}
