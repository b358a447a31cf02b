/*
 * When invoked, submits the manager's gamingModeRequest with the manager's context.
 */
package app.locate

internal class GamingModeRegisterAction(
    private val manager: GamingModeManager,
) : () -> Unit {
    override fun invoke() {
        manager.requestManager.submit(manager.context, manager.gamingModeRequest)
    }
}
