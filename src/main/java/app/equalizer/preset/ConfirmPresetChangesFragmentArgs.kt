/*
 * Navigation arguments for the preset confirmation screen, rebuilt from a Bundle by fromBundle.
 * presetName is required, isNewPreset defaults to false, and customPresetId defaults to the
 * four-letter string "null", not a null reference.
 */
package app.equalizer.preset

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfirmPresetChangesFragmentArgs @JvmOverloads constructor(
    val presetName: String,
    val isNewPreset: Boolean = false,
    val customPresetId: String? = "null"
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmPresetChangesFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = ConfirmPresetChangesFragmentArgs::class.java.classLoader
            val __isNewPreset: Boolean
            if (bundle.containsKey("isNewPreset")) {
                __isNewPreset = bundle.getBoolean("isNewPreset")
            } else {
                __isNewPreset = false
            }
            val __customPresetId: String?
            if (bundle.containsKey("customPresetId")) {
                // A present key holding null yields null here, unlike a missing key.
                __customPresetId = bundle.getString("customPresetId")
            } else {
                __customPresetId = "null"
            }
            // Both a null and a missing presetName end in IllegalArgumentException.
            val __presetName: String?
            if (bundle.containsKey("presetName")) {
                __presetName = bundle.getString("presetName")
                if (__presetName == null) {
                    throw IllegalArgumentException("Argument \"presetName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"presetName\" is missing and does not have an android:defaultValue")
            }
            return ConfirmPresetChangesFragmentArgs(__presetName, __isNewPreset, __customPresetId)
        }
    }
}
