/*
 * Wraps a SetPairValueTask as a callable that sends it through the controller's request manager.
 */
package earbud.control

import app.notify.SetPairValueTask


internal class SendMuteTask(private val controller: TouchControlsController, private val request: SetPairValueTask) : Function0<Unit> {
    override fun invoke() {
    controller.requestManager.send(controller.context,request)
  }
}
