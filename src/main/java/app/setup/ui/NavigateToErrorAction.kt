/*
 * A callable with no arguments that, when invoked, makes the given fragment navigate along the
 * global action to the connection error screen.
 */
package app.setup.ui

import androidx.navigation.ActionOnlyNavDirections
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.R

class NavigateToErrorAction(
    private val serviceFragment: ModalBottomFragment
) : () -> Unit {
    override fun invoke() {
        serviceFragment.navigateToFragment(
            ActionOnlyNavDirections(R.id.action_global_setupConnectionErrorFragment)
        )
    }
}
