/*
 * Callback that ignores the throwable it receives and calls nextHandlerCoroutine for the held
 * fragment on the main dispatcher.
 */
package app.setup.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.ModalBottomFragment

class FailureHandler(private val target: ModalBottomFragment) : Function1<Throwable?, Unit> {
	override fun invoke(caughtException: Throwable?) {
		// A new scope is created on each call, so the launched job is not tied to any lifecycle.
		CoroutineScope(Dispatchers.Main).launch {
			nextHandlerCoroutine(target)
		}
	}
}
