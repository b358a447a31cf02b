/*
 * Supplies the one navigation action out of this screen as a NavDirections that carries only the
 * action id and no arguments.
 */
package app.consent

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.soldelor.oblalin.R

public class TermsOfUseFragmentDirections private constructor() {
  public companion object {
    public fun actionTermsOfUseFragmentToBluetoothFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_termsOfUseFragment_to_bluetoothFragment)
  }
}
