package vendor.session

import errors.PacketError
import packets.Packet
import transport.PacketSender
import sessions.Session
import messages.AutoPauseCommand
import messages.ConnectionEvent
import messages.DeviceMessage
import messages.FeatureEvent
import messages.FeatureType
import publication.PublicationManager

/**
 * Session that forwards auto-pause responses to its subscribers.
 */
class PacketSession(sessionId: Int, featureId: Int, sender: PacketSender, publicationManager: PublicationManager) :
    Session(sessionId, featureId, sender) {
    private val TAG = PacketSession::class.simpleName
    /**
     * One subscription request per session. Every message this session receives is delivered
     * through it.
     */
    private val responseHandler: AutoPauseSubscriptionRequest = AutoPauseSubscriptionRequest()

    init {
        // Subscribed at construction, so subscribers can receive messages before onOpened runs.
        publicationManager.subscribe(responseHandler)
    }

    override fun onOpened() {
    }

    override fun onClosed() {
    }

    override fun onConnectionEvent(event: ConnectionEvent?) {
        event?.status?.code.let {
            when (it) {
                // Intentionally left empty
            }
        }
    }

    protected override fun onFeatureError(event: FeatureEvent?, notifiedCommand: AutoPauseCommand?) {
        if (event?.type == FeatureType.FEATURE_SPECIFIC) {
            event?.type?.name
        } else {
            " Error on feature " + ((event?.type?.name) ?: "null")
        }
    }

    protected override fun onMessage(message: DeviceMessage?, notifiedCommand: AutoPauseCommand?) {
        if (message != null) {
            // Null messages are dropped. Each non-null message is wrapped in a ResponseAdapter
            // before subscribers see it.
            responseHandler.deliver(ResponseAdapter(message))
        }
    }

    protected override fun onPacketFailed(packet: Packet?, error: PacketError?) {
        var info = "packet info command Failed"
        info += " Packet: $packet"
        info += " Reason: $error"
    }

}
