/*
 * Sends one fixed auto-pause request through the manager's request manager.
 */
package app.locate

import vendor.session.AutoPauseRequest

/**
 * The request is captured at construction, whereas AutoPauseCommand reads owner.autoPauseRequest
 * only when it runs.
 */
class SendRequestCommand(val owner:AutoPauseManager, val request: AutoPauseRequest) :Function0<Unit> {
    override fun invoke() {
        owner.mRequestManager.sendRequest(
            owner.context,
            request
        )
    }
}
