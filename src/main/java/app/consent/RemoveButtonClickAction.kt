package app.consent

import b2.e_2
import com.soldelor.oblalin.R
import w3.l_2

class RemoveButtonClickAction(private val navController: l_2?) {
    operator fun invoke() {
        // The device list receives isDeviceRemoved = true to react to the removal.
        val bundle = e_2.g(Pair("isDeviceRemoved", true))
        navController?.j(R.id.action_global_devicelist_fragment, bundle, null, null)
    }
}
