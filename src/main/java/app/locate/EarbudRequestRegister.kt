/*
 * When invoked as a function, submits one EarbudStateRequest through the owner's request manager
 * with the owner's context.
 */
package app.locate

import vendor.EarbudStateRequest

internal class EarbudRequestRegister(
    private val owner: EarbudStateManager,
    private val request: EarbudStateRequest,
) : () -> Unit {
    override fun invoke() {
        owner.mRequestManager.submit(owner.context, request)
    }
}
