/*
 * Navigation directions from the settings screen. The locate-device action carries the Bluetooth
 * address in a Bundle that is rebuilt on each read of arguments.
 */
package app.ui.screens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.soldelor.oblalin.R

class SettingsFragmentDirections private constructor() {
  public data class ActionSettingsFragmentToLocateDevice(
    val bluetoothAddress: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_settings_fragment_to_locateDevice

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The address is stored under the key bluetooth_address.
        result.putString("bluetooth_address", this.bluetoothAddress)
        return result
      }
  }

  public companion object
}
