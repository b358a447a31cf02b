/*
 * Builds the navigation actions that leave the equalizer settings screen: one to enter a preset
 * name and one to confirm preset changes. Each action pairs its destination id with the preset
 * name, whether the preset is new, and the custom preset id. It packs these into a fresh bundle
 * each time its arguments are read. Callers create the actions through the companion functions.
 */
package app.equalizer.preset

import android.os.Bundle
import androidx.navigation.NavDirections
import com.soldelor.oblalin.R
import kotlin.Boolean
import kotlin.Int
import kotlin.String

/**
 * The constructor is private, so actions are made only through the companion and the nested
 * classes.
 */
public class EqualizerSettingsFragmentDirections private constructor() {
  public data class ActionEqualizerSettingsFragmentToEnterPresetNameFragment(
    public val presetName: String,
    public val isNewPreset: Boolean = false,
    public val customPresetId: String? = "null",
  ) : NavDirections {
    public override val actionId: Int = R.id.action_equalizerSettingsFragment_to_EnterPresetNameFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("presetName", this.presetName)
        result.putBoolean("isNewPreset", this.isNewPreset)
        // customPresetId defaults to the text "null", so an id left unset travels as that text
        // under the key rather than as a missing key.
        result.putString("customPresetId", this.customPresetId)
        return result
      }
  }

  /**
   * Carries the same three arguments under the same keys as the action above, but leads to a
   * different destination id.
   */
  public data class ActionEqualizerSettingsFragmentToConfirmPresetChangesFragment(
    public val presetName: String,
    public val isNewPreset: Boolean = false,
    public val customPresetId: String? = "null",
  ) : NavDirections {
    public override val actionId: Int = R.id.action_equalizerSettingsFragment_to_confirmPresetChangesFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("presetName", this.presetName)
        result.putBoolean("isNewPreset", this.isNewPreset)
        result.putString("customPresetId", this.customPresetId)
        return result
      }
  }

  public companion object {
    public fun actionEqualizerSettingsFragmentToEnterPresetNameFragment(
      presetName: String,
      isNewPreset: Boolean = false,
      customPresetId: String? = "null",
    ): NavDirections = ActionEqualizerSettingsFragmentToEnterPresetNameFragment(presetName, isNewPreset, customPresetId)

    public fun actionEqualizerSettingsFragmentToConfirmPresetChangesFragment(
      presetName: String,
      isNewPreset: Boolean = false,
      customPresetId: String? = "null",
    ): NavDirections = ActionEqualizerSettingsFragmentToConfirmPresetChangesFragment(presetName, isNewPreset, customPresetId)
  }
}
