/*
 * Turns a navigation bundle into the equalizer settings screen's arguments: a required Bluetooth
 * address and an optional custom preset id.
 */
package app.equalizer.preset

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.String
import kotlin.jvm.JvmStatic

public data class EqualizerSettingsFragmentArgs(
  public val bluetoothAddress: String,
  public val customPresetId: String? = "null",
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): EqualizerSettingsFragmentArgs {
      bundle.setClassLoader(EqualizerSettingsFragmentArgs::class.java.classLoader)
      val __bluetoothAddress : String?
      if (bundle.containsKey("bluetooth_address")) {
        __bluetoothAddress = bundle.getString("bluetooth_address")
        // A missing address key, or one holding null, throws IllegalArgumentException, so the
        // address is never null.
        if (__bluetoothAddress == null) {
          throw IllegalArgumentException("Argument \"bluetooth_address\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bluetooth_address\" is missing and does not have an android:defaultValue")
      }
      val __customPresetId : String?
      if (bundle.containsKey("customPresetId")) {
        __customPresetId = bundle.getString("customPresetId")
      } else {
        // Without the key the id is the text "null"; a key stored with a null value yields a real
        // null instead.
        __customPresetId = "null"
      }
      return EqualizerSettingsFragmentArgs(__bluetoothAddress, __customPresetId)
    }
  }
}
