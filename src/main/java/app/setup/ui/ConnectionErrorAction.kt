/*
 * A no-argument callback that, when invoked, moves the fragment to the setup connection-error
 * screen.
 */
package app.setup.ui

import app.ui.ModalBottomFragment

class ConnectionErrorAction(private val fragment: ModalBottomFragment) : () -> Unit {

    override fun invoke() {
        fragment.navigateToFragment(
            SetupDirections.actionGlobalSetupConnectionErrorFragment()
        )
    }
}
