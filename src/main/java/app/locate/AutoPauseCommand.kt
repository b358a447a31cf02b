/*
 * Wraps a send of the manager's current auto-pause request as a no-argument function that can be
 * passed around and run later.
 */
package app.locate

/**
 * owner.autoPauseRequest is lateinit, so it must be assigned before invoke runs or the read
 * throws.
 */
class AutoPauseCommand(private val owner:AutoPauseManager):Function0<Unit> {
    override fun invoke() {
        owner.mRequestManager.sendRequest(
            owner.context,
            owner.autoPauseRequest
        )
    }
}
