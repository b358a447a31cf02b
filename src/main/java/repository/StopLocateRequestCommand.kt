package repository

import app.earbud.locate.LocateEarbudRequest
import app.locate.LocateEarbudRepository

/**
 * Sends the given stop request through the repository's request manager, for a screen that leaves
 * while the earbuds may still be sounding.
 */
class StopLocateRequestCommand(
    private val owner: LocateEarbudRepository,
    private val request: LocateEarbudRequest,
) : () -> Unit {
    override fun invoke() {
        // The repository's own context is used, so the send does not rely on the screen that is
        // leaving.
        owner.mRequestManager.sendRequest(owner.context, request)
    }
}
