/*
 * Sends the repository's current locate request again as a no-argument function.
 */
package app.locate

class ResendLocateRequestCommand(private val owner:LocateEarbudRepository):Function0<Unit> {
    override fun invoke() {
        // Reads locateEarbudRequest when invoked, so it sends whichever request was built last.
        owner.mRequestManager.sendRequest(
            owner.context,
            owner.locateEarbudRequest
        )
    }
}
