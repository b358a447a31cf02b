/*
 * Forwards the device-list action and its three false-by-default flags to
 * MainNavigationDirections, so both build the same action id and Bundle.
 */
package com.soldelor.oblalin

import androidx.navigation.NavDirections
import kotlin.Boolean

public class SetupFinalDirections private constructor() {
  public companion object {
    public fun actionGlobalDevicelistFragment(
      isDeviceRemoved: Boolean = false,
      isDeviceReset: Boolean = false,
      shouldLaunchSetup: Boolean = false,
    ): NavDirections = MainNavigationDirections.actionGlobalDevicelistFragment(isDeviceRemoved, isDeviceReset, shouldLaunchSetup)
  }
}
