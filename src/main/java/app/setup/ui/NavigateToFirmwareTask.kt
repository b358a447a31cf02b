/*
 * A timer task that, when its timer fires, makes the fragment navigate from the connection status
 * screen to the firmware update screen.
 */
package app.setup.ui

import androidx.navigation.ActionOnlyNavDirections
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.R
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NavigateToFirmwareTask(
    private val scope: CoroutineScope,
    private val fragment: ModalBottomFragment
) : TimerTask() {

    override fun run() {
        // The timer fires on its own background thread, so navigation is launched on the main
        // dispatcher in the given scope.
        scope.launch(Dispatchers.Main) {
            fragment.navigateToFragment(
                ActionOnlyNavDirections(R.id.action_setupConnectionStatusFragment_to_setupFirmwareUpdateFragment)
            )
        }
    }
}
