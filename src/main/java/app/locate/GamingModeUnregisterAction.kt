/*
 * Private function object that, when invoked, submits the given VendorRequestTask through the
 * manager's request manager with the manager's context.
 */
package app.locate

import subscription.VendorRequestTask

private class GamingModeUnregisterAction(
    private val manager: GamingModeManager,
    private val request: VendorRequestTask,
) : () -> Unit {
    override fun invoke() {
        manager.requestManager.submit(manager.context, request)
    }
}
