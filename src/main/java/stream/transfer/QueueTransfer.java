/*
 * Predicate that moves each tested message whose id is in ids into one of the shared queues:
 * receiveQueue for kind 0, sendQueue for any other kind. It returns whether the message was moved.
 * If passed to Collection.removeIf on another collection, it drains the matching messages out of
 * that collection into the chosen queue.
 */
package stream.transfer;

import java.util.Collection;
import java.util.Objects;
import java.util.function.Predicate;

public final class QueueTransfer implements Predicate
{
    public final int kind;
    public final MessageQueues queues;
    public final Collection ids;

    @Override
    public final boolean test(final Object o) {
        final int kind = this.kind;
        boolean matched = true;
        switch (kind) {
            case 0: {
                final MessageQueues queues = this.queues;
                final Collection ids = this.ids;
                final PendingMessage pendingMessage = (PendingMessage)o;
                // Throws NullPointerException before any lookup if no queues were given.
                Objects.requireNonNull(queues);
                // Example: ids holds 5L. A message with id 5 is offered and true is returned; a
                // message with id 6 is not offered and false is returned.
                if (ids.contains(pendingMessage.id)) {
                    queues.receiveQueue.offer(pendingMessage);
                }
                else {
                    matched = false;
                }
                return matched;
            }
            default: {
                final MessageQueues queues2 = this.queues;
                final Collection ids2 = this.ids;
                final PendingMessage pendingMessage2 = (PendingMessage)o;
                Objects.requireNonNull(queues2);
                if (ids2.contains(pendingMessage2.id)) {
                    queues2.sendQueue.offer(pendingMessage2);
                }
                else {
                    matched = false;
                }
                return matched;
            }
        }
    }

    public QueueTransfer(final MessageQueues queues, final Collection ids, final int kind) {
        this.kind = kind;
        this.queues = queues;
        this.ids = ids;
    }
}
