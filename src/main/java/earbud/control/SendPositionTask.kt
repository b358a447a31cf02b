/*
 * Wraps a SetSizeTask as a callable that hands it to the controller's request manager.
 */
package earbud.control

import app.controls.SetSizeTask

import kotlin.jvm.functions.Function0

internal class SendPositionTask(private val controller: TouchControlsController,
        private val request: SetSizeTask) : Function0<Unit> {
    override fun invoke() {
    controller.requestManager.send(controller.context,request)
  }
}
