/*
 * Builds the global setup navigation action; the no-argument overload passes false.
 */
package app.setup.ui

import com.soldelor.oblalin.MainNavigationDirections

class SetupNavActions private constructor() {
    companion object {
        fun actionToSetupNav(): w3.u_2 {
            return actionToSetupNav(false)
        }

        fun actionToSetupNav(navArg: Boolean): w3.u_2 {
            return MainNavigationDirections.ActionGlobalSetupNav(navArg)
        }
    }
}
