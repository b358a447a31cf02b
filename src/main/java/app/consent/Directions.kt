/*
 * Builds the NavDirections for navigation actions that leave the splash screen. Each companion
 * factory pairs a generated action id with its arguments. Actions that carry arguments are data
 * classes whose arguments getter packs their fields into a new Bundle under fixed string keys, and
 * the receiving destination must read those exact keys.
 */
package app.consent

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.soldelor.oblalin.R
import kotlin.Boolean
import kotlin.Int
import kotlin.String

/**
 * Navigation directions from the splash screen; it is never instantiated.
 */
public class SplashFragmentDirections private constructor() {
  /**
   * All three flags default to false, so a call with no arguments still sends a Bundle that holds
   * three false entries rather than an empty one.
   */
  public data class ActionSplashFragmentToDevicelistFragment(
    public val isDeviceRemoved: Boolean = false,
    public val isDeviceReset: Boolean = false,
    public val shouldLaunchSetup: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_splashFragment_to_devicelist_fragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isDeviceRemoved", this.isDeviceRemoved)
        result.putBoolean("isDeviceReset", this.isDeviceReset)
        result.putBoolean("shouldLaunchSetup", this.shouldLaunchSetup)
        return result
      }
  }

  public data class ActionToDevice(
    public val bluetoothAddress: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_device

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Bundle key is bluetooth_address, which differs from the property name
        // bluetoothAddress, so the destination has to read this exact key.
        result.putString("bluetooth_address", this.bluetoothAddress)
        return result
      }
  }

  public companion object {
    /**
     * Actions without arguments use ActionOnlyNavDirections, which supplies only the action id and
     * an empty arguments Bundle.
     */
    public fun actionSplashFragmentToTermsOfUseFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_termsOfUseFragment)

    public fun actionSplashFragmentToBluetoothFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_bluetoothFragment)

    public fun actionSplashFragmentToDevicelistFragment(
      isDeviceRemoved: Boolean = false,
      isDeviceReset: Boolean = false,
      shouldLaunchSetup: Boolean = false,
    ): NavDirections = ActionSplashFragmentToDevicelistFragment(isDeviceRemoved, isDeviceReset, shouldLaunchSetup)

    public fun actionToDevice(bluetoothAddress: String): NavDirections = ActionToDevice(bluetoothAddress)
  }
}
