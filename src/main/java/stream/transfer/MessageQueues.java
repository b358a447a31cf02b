/*
 * Holds the send and receive queues. PriorityBlockingQueue orders messages by ascending id through
 * PendingMessage.compareTo, and take blocks until a message arrives.
 */
package stream.transfer;

import java.util.concurrent.PriorityBlockingQueue;

public class MessageQueues
{
    public final PriorityBlockingQueue<PendingMessage> sendQueue;
    public final PriorityBlockingQueue<PendingMessage> receiveQueue;
    
    public MessageQueues() {
        this.sendQueue = new PriorityBlockingQueue<>();
        this.receiveQueue = new PriorityBlockingQueue<>();
    }
}
