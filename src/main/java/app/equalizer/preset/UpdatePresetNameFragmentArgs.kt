/*
 * Holds navigation arguments parsed from a Bundle by fromBundle. presetName is required, while
 * isNewPreset falls back to false and customPresetId falls back to the four-letter string "null".
 */
package app.equalizer.preset

import android.os.Bundle
import androidx.navigation.NavArgs

public final data class UpdatePresetNameFragmentArgs(
    public final val presetName: String,
    public final val isNewPreset: Boolean = false,
    public final val customPresetId: String? = "null",
) : NavArgs {

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): UpdatePresetNameFragmentArgs {
            bundle.classLoader = UpdatePresetNameFragmentArgs::class.java.classLoader
            val isNewPreset = if (bundle.containsKey("isNewPreset")) bundle.getBoolean("isNewPreset") else false
            // A missing key gives the string "null", but a key that is present with a null value
            // gives Kotlin null, so callers may see either.
            val customPresetId = if (bundle.containsKey("customPresetId")) bundle.getString("customPresetId") else "null"
            if (!bundle.containsKey("presetName")) {
                throw IllegalArgumentException("Required argument \"presetName\" is missing and does not have an android:defaultValue")
            }
            // A presetName key that is present but holds null is also rejected, with a different
            // message.
            val presetName = bundle.getString("presetName") ?: throw IllegalArgumentException("Argument \"presetName\" is marked as non-null but was passed a null value.")
            return UpdatePresetNameFragmentArgs(presetName, isNewPreset, customPresetId)
        }
    }
}
