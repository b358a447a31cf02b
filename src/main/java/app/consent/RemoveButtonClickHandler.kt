package app.consent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import w3.l_2

/** Goes back to the device list on the main thread, marking the device as removed. */
class RemoveButtonClickHandler(private val scope:CoroutineScope, private  val navController: l_2?): (Throwable?) -> Unit {
    /**
     * The cause is ignored; navigation runs whether the work failed or succeeded.
     */
    override fun invoke(cause: Throwable?) {
        // Navigation must happen on the main thread, as the callback may arrive elsewhere.
        scope.launch(Dispatchers.Main) {
            RemoveButtonClickAction(navController)()
        }
    }
}
