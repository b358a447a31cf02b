/*
 * Gives the one navigation action from the phone controls screen to its mute and unmute screen; it
 * carries no arguments.
 */
package app.touchcontrols

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.soldelor.oblalin.R

public class PhoneControlsFragmentDirections private constructor() {
  public companion object {
    public fun actionPhoneControlsFragmentToPhoneControlsMuteUnmuteFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_phoneControlsFragment_to_phoneControlsMuteUnmuteFragment)
  }
}
