/*
 * Builds the navigation action from the Bluetooth screen to onboarding, carrying three boolean
 * flags to the destination as Bundle arguments keyed by their parameter names.
 */
package com.soldelor.oblalin.ui.permissions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.soldelor.oblalin.R
import kotlin.Boolean
import kotlin.Int

public class BluetoothFragmentDirections private constructor() {
  /**
   * Each flag defaults to false, so a call with no arguments gives a Bundle of three false values;
   * being a data class, two actions with equal flags compare equal.
   */
  public data class ActionBluetoothFragmentToOnboardingFragment(
    public val isDeviceRemoved: Boolean = false,
    public val isDeviceReset: Boolean = false,
    public val shouldLaunchSetup: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_bluetoothFragment_to_onboardingFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // A new Bundle is built on every read, so changing it does not change the action.
        result.putBoolean("isDeviceRemoved", this.isDeviceRemoved)
        result.putBoolean("isDeviceReset", this.isDeviceReset)
        result.putBoolean("shouldLaunchSetup", this.shouldLaunchSetup)
        return result
      }
  }

  public companion object {
    public fun actionBluetoothFragmentToOnboardingFragment(
      isDeviceRemoved: Boolean = false,
      isDeviceReset: Boolean = false,
      shouldLaunchSetup: Boolean = false,
    ): NavDirections = ActionBluetoothFragmentToOnboardingFragment(isDeviceRemoved, isDeviceReset, shouldLaunchSetup)
  }
}
