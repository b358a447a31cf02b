package app.controls

import task.DeviceEventListeners
import task.Task
import android.content.Context
import message.PayloadMessage
import vendor.CustomV3Vendor

class SendPayloadTask
constructor(
    private var vendor: CustomV3Vendor,
    listener: DeviceEventListeners<Void, Void, Void>,
    private var code: Int,
    private var payload: ByteArray
) : Task<Void, Void, Void>(listener) {

    override fun cancel() {}

    override fun execute(context: Context) {
        // If session 6 is not a ControllerSession, nothing is sent, and complete(null) still runs
        // either way.
        val session = vendor.getSession(6) as? ControllerSession
        session?.let {
            val sourceId = it.sourceId
            val targetId = it.targetId
            // Addressing comes from the session, so the message goes from its sourceId to its
            // targetId.
            val response = PayloadMessage(sourceId, targetId, code, payload)

            it.send(response)
        }
        complete(null)
    }
}
