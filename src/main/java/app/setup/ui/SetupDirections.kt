/*
 * Supplies the navigation actions used by setup. The two global setup-screen actions pass through
 * to the setup graph's generated directions. The setup-nav action comes from the main graph and
 * carries a Boolean argument.
 */
package app.setup.ui

import androidx.navigation.NavDirections
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.SetupNavDirections

class SetupDirections private constructor() {
    companion object {
        public fun actionGlobalSetupConnectionStatusFragment(): NavDirections =
            SetupNavDirections.actionGlobalSetupConnectionStatusFragment()

        public fun actionGlobalSetupConnectionErrorFragment(): NavDirections =
            SetupNavDirections.actionGlobalSetupConnectionErrorFragment()

        /**
         * Overload that passes false as the navigation argument.
         */
        fun actionToSetupNav(): NavDirections {
            return actionToSetupNav(false)
        }

        fun actionToSetupNav(navArg: Boolean): NavDirections {
            return MainNavigationDirections.ActionGlobalSetupNav(navArg)
        }
    }
}
