/*
 * Sends the repository's current locate request as a no-argument function.
 */
package app.locate

class SendLocateRequestCommand(val owner:LocateEarbudRepository):Function0<Unit> {
    override fun invoke() {
        // The field is read at invoke time, so it can be a play request if sendPlayCommand ran
        // after sendLocateRequest.
        owner.mRequestManager.sendRequest(
            owner.context,
            owner.locateEarbudRequest
        )
    }
}
