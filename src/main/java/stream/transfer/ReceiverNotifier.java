/*
 * Runnable that reports a receiving thread's stream opening or closing to that thread's stream
 * listener, and is posted to an executor by ReceivingThread. The listener is held weakly, so run
 * does nothing once it has been collected.
 */
package stream.transfer;

public final class ReceiverNotifier implements Runnable
{
    // 0 reports an opened stream, any other value a closed one
    public final int kind;
    /**
     * ReceivingThread passes kind 0 when its read loop starts and 1 from stopReceiving.
     */
    public final ReceivingThread receiver;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final StreamListener streamListener = this.receiver.listenerRef.get();
                if (streamListener != null) {
                    streamListener.onStreamOpened();
                    break;
                }
                break;
            }
            default: {
                final StreamListener streamListener2 = this.receiver.listenerRef.get();
                if (streamListener2 != null) {
                    streamListener2.onStreamClosed();
                    break;
                }
                break;
            }
        }
    }

    public ReceiverNotifier(final ReceivingThread receiver, final int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }
}
