/*
 * Builds the two navigation actions that leave the equalizer screen, each pairing a fixed action
 * id with a freshly built argument Bundle. Callers use the companion factories, which return the
 * data classes typed as NavDirections. The Bundle keys written here must match those the
 * destinations read, such as bluetooth_address.
 */
package app.equalizer.preset

import android.os.Bundle
import androidx.navigation.NavDirections
import com.soldelor.oblalin.R

class EqualizerFragmentDirections private constructor() {

    // region: ActionEqualizerFragmentToEqualizerSettingsFragment
    data class ActionEqualizerFragmentToEqualizerSettingsFragment(
        val bluetoothAddress: String,
        val customPresetId: String? = "null",
    ) : NavDirections {
        override val actionId: Int = R.id.action_equalizerFragment_to_equalizerSettingsFragment

        /**
         * The Bundle is rebuilt on every read, so each navigation gets its own Bundle that
         * reflects the current property values.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("bluetooth_address", bluetoothAddress)
                putString("customPresetId", customPresetId)
            }
    }
    // endregion

    // region: ActionEqualizerFragmentToUpdatePresetNameFragment
    data class ActionEqualizerFragmentToUpdatePresetNameFragment(
        val presetName: String,
        val isNewPreset: Boolean = false,
        val customPresetId: String? = "null",
    ) : NavDirections {
        override val actionId: Int = R.id.action_equalizerFragment_to_UpdatePresetNameFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                // The keys mix naming styles: camelCase here, and snake_case for
                // bluetooth_address. Destinations read values by the exact key string, so a key
                // must stay identical on both sides.
                putBoolean("isNewPreset", isNewPreset)
                putString("customPresetId", customPresetId)
                putString("presetName", presetName)
            }
    }
    // endregion

    companion object {
        fun actionEqualizerFragmentToEqualizerSettingsFragment(
            bluetoothAddress: String,
            customPresetId: String? = "null",
        ): NavDirections = ActionEqualizerFragmentToEqualizerSettingsFragment(bluetoothAddress, customPresetId)

        fun actionEqualizerFragmentToUpdatePresetNameFragment(
            presetName: String,
            isNewPreset: Boolean = false,
            customPresetId: String? = "null",
        ): NavDirections = ActionEqualizerFragmentToUpdatePresetNameFragment(presetName, isNewPreset, customPresetId)
    }
}
