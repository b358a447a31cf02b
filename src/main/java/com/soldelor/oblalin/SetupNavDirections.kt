/*
 * Builds two argument-free setup actions, to the connection status and connection error screens,
 * each an ActionOnlyNavDirections carrying only its action id.
 */
package com.soldelor.oblalin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

public class SetupNavDirections private constructor() {
  public companion object {
    public fun actionGlobalSetupConnectionStatusFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_setupConnectionStatusFragment)

    public fun actionGlobalSetupConnectionErrorFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_setupConnectionErrorFragment)
  }
}
