package app.consent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.navigation.NavController

/** Goes back to the device list on the main thread, marking the device as reset. */
class ResetButtonClickHandler(private val scope:CoroutineScope, private val navController: NavController?): (Throwable?) -> Unit {
    /**
     * The cause is ignored; navigation runs whether the work failed or succeeded.
     */
    override fun invoke(cause: Throwable?) {
        // Navigation must happen on the main thread, as the callback may arrive elsewhere.
        scope.launch(Dispatchers.Main) {
            ResetButtonClickAction(navController)()
        }
    }
}
