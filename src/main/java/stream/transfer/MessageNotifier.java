/*
 * Runnable that tells a pending message's send listener how its write went, and is posted to an
 * executor by SendingThread. The listener sits behind a weak reference, so run does nothing if
 * that listener has already been collected or if the message is null.
 */
package stream.transfer;

import sending.SendListener;

public final class MessageNotifier implements Runnable
{
    // 0 reports a failed write, 1 a completed one, any other value a message about to be written
    public final int kind;
    public final PendingMessage message;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                if (this.message != null) {
                    // If the listener was collected after the message was queued, this yields null
                    // and the callback is dropped.
                    final SendListener listener = this.message.listenerRef.get();
                    if (listener != null) {
                        listener.onSendFailed();
                        break;
                    }
                    break;
                }
                break;
            }
            case 1: {
                if (this.message != null) {
                    final SendListener listener = this.message.listenerRef.get();
                    if (listener != null) {
                        listener.onSent();
                        break;
                    }
                    break;
                }
                break;
            }
            default: {
                if (this.message != null) {
                    final SendListener listener = this.message.listenerRef.get();
                    if (listener != null) {
                        listener.onSending();
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }

    /**
     * SendingThread passes 2 just before a write, 1 after the write succeeds and 0 when it throws
     * IOException.
     */
    public MessageNotifier(final PendingMessage message, final int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.message = message;
        }
        else {
            this.message = message;
        }
    }
}
