package app.controls

import task.DeviceEventListeners
import task.Task
import android.content.Context
import vendor.CustomV3Vendor

class SetSizeTask
constructor(
    private var vendor: CustomV3Vendor,
    listener: DeviceEventListeners<Void, Void, Void>,
    private var width: Int,
    private var height: Int
) : Task<Void, Void, Void>(listener) {

    override fun cancel() {}

    override fun execute(context: Context) {
        // If session 6 is missing or is not a ControllerSession, nothing is resized, but the task
        // still completes.
        val session = vendor.getSession(6) as? ControllerSession
        session?.setSize(width, height)
        complete(null)
    }
}
