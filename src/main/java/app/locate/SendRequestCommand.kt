package app.locate

import autopause.AutoPauseRequest

/**
 * Sends the request given at construction through the owner's manager.
 */
class SendRequestCommand(val owner:AutoPauseManager, val request: AutoPauseRequest) :Function0<Unit> {
    override fun invoke() {
        owner.mRequestManager.sendRequest(
            owner.context,
            request
        )
    }
}
