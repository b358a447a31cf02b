/*
 * Builds the NavDirections for the main navigation graph's actions. Each data class pairs one
 * action id with its arguments, packed into a Bundle when arguments is read. The companion's
 * functions construct them with the same defaults and return only the NavDirections type. A caller
 * hands the result to a NavController, which looks the action up by actionId and passes the Bundle
 * to the destination. Bundle keys must match the argument names the graph declares, so the address
 * actions use the key bluetooth_address rather than the property name.
 */
package com.soldelor.oblalin

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import kotlin.Boolean
import kotlin.Int
import kotlin.String

public class MainNavigationDirections private constructor() {
  /**
   * isAppLaunch defaults to true, unlike every other flag in this file, so a call without
   * arguments passes true.
   */
  public data class ActionGlobalSplashFragment(
    public val isAppLaunch: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_splashFragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on each read, so changing one returned Bundle does not affect
        // later navigations.
        val result = Bundle()
        result.putBoolean("isAppLaunch", this.isAppLaunch)
        return result
      }
  }

  /**
   * Three independent flags, all false by default. Each is written even when false, so the
   * destination always finds all three keys.
   */
  public data class ActionGlobalDevicelistFragment(
    public val isDeviceRemoved: Boolean = false,
    public val isDeviceReset: Boolean = false,
    public val shouldLaunchSetup: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_devicelist_fragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isDeviceRemoved", this.isDeviceRemoved)
        result.putBoolean("isDeviceReset", this.isDeviceReset)
        result.putBoolean("shouldLaunchSetup", this.shouldLaunchSetup)
        return result
      }
  }

  /**
   * Has no default, so every caller must supply the address.
   */
  public data class ActionDeviceDetails(
    public val bluetoothAddress: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_device_details

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key differs from the property name; the destination has to read bluetooth_address.
        result.putString("bluetooth_address", this.bluetoothAddress)
        return result
      }
  }

  public data class ActionGlobalAppInfoFragment(
    public val showFeedback: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_appInfoFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("showFeedback", this.showFeedback)
        return result
      }
  }

  public data class ActionGlobalEqualizerFragment(
    public val bluetoothAddress: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_equalizerFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("bluetooth_address", this.bluetoothAddress)
        return result
      }
  }

  public data class ActionGlobalSetupNav(
    public val isInitialSearch: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_setup_nav

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isInitialSearch", this.isInitialSearch)
        return result
      }
  }

  public companion object {
    /**
     * The declared return type is NavDirections, so callers see only actionId and arguments, not
     * the data class.
     */
    public fun actionGlobalSplashFragment(isAppLaunch: Boolean = true): NavDirections =
        ActionGlobalSplashFragment(isAppLaunch)

    public fun actionGlobalDevicelistFragment(
      isDeviceRemoved: Boolean = false,
      isDeviceReset: Boolean = false,
      shouldLaunchSetup: Boolean = false,
    ): NavDirections = ActionGlobalDevicelistFragment(isDeviceRemoved, isDeviceReset, shouldLaunchSetup)

    public fun actionDeviceDetails(bluetoothAddress: String): NavDirections =
        ActionDeviceDetails(bluetoothAddress)

    public fun actionGlobalAppInfoFragment(showFeedback: Boolean = false): NavDirections =
        ActionGlobalAppInfoFragment(showFeedback)

    public fun actionGlobalEqualizerFragment(bluetoothAddress: String): NavDirections =
        ActionGlobalEqualizerFragment(bluetoothAddress)

    public fun actionGlobalSetupNav(isInitialSearch: Boolean = false): NavDirections =
        ActionGlobalSetupNav(isInitialSearch)

    /**
     * Carries no arguments, so ActionOnlyNavDirections pairs the action id with an empty Bundle.
     */
    public fun actionGlobalSetupFinal(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_setup_final)
  }
}
