package app.controls

import db.DeviceListRepository
import connection.ConnectionEvent
import transport.MessageSender
import session.BaseSession
import message.DeviceMessage
import message.PayloadMessage
import message.ResponseMessage
import message.StatusMessage
import publication.PublicationManager

class ControllerSession
constructor(sessionId: Int,
            sourceId: Int,
            sender: MessageSender,
            publicationManager: PublicationManager) : BaseSession(sessionId, sourceId, sender) {
    val touchSubscription = TouchControlsSubscriber()

    // Registering in init means the subscriber is registered with the publication manager as soon
    // as the session exists.
    init {
        publicationManager.register(touchSubscription)
    }

    // Connection events, lifecycle, response and status callbacks do nothing in this session.
    override fun onConnectionEvent(event: ConnectionEvent?, repository: DeviceListRepository?) {
    }

    override fun onStop() {}

    override fun onResponse(response: ResponseMessage?, payload: PayloadMessage?) {}

    override fun onStart() {}

    override fun onStatus(status: StatusMessage?) {}

    // Null messages are dropped. Every other message is passed to all touch listeners, and the
    // extra payload is ignored.
    override fun onMessage(message: DeviceMessage?, extra: PayloadMessage?) {
        if(message != null) {
            touchSubscription.notifyListeners { it.onResponse(message) }
        }
    }
}
