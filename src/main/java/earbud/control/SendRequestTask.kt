/*
 * Wraps a SetSingleValueTask as a callable that sends it with the controller's context.
 */
package earbud.control

import app.notify.SetSingleValueTask


internal class SendRequestTask(private val controller: TouchControlsController, private val request: SetSingleValueTask) : Function0<Unit> {
    override fun invoke() {
    controller.requestManager.send(controller.context,request)
  }
}
