/*
 * Queued chunk of outgoing bytes. It carries an id that orders it in the message queues, a flag
 * asking the sender to flush after writing, and a weakly held listener for send progress.
 */
package stream.transfer;

import java.lang.ref.WeakReference;

import format.ByteFormat;
import sending.SendListener;

public class PendingMessage implements Comparable
{
    public final long id;
    public final byte[] data;
    public final boolean flushed;
    /**
     * Held weakly, so a message waiting in a queue does not keep its listener alive.
     */
    public final WeakReference<SendListener> listenerRef;
    
    public PendingMessage(final long id, final byte[] data, final boolean flushed, final SendListener listener) {
        this.id = id;
        this.data = data;
        this.flushed = flushed;
        this.listenerRef = new WeakReference<SendListener>(listener);
    }
    
    /**
     * Casts the argument, so comparing with anything but a PendingMessage throws
     * ClassCastException. Lower ids sort first.
     */
    @Override
    public int compareTo(final Object o) {
        return Long.compare(this.id, ((PendingMessage)o).id);
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SendingData{");
        sb.append("id=");
        sb.append(this.id);
        sb.append(", flushed=");
        sb.append(this.flushed);
        sb.append(", listener=");
        sb.append(this.listenerRef.get() != null);
        sb.append(", data=");
        sb.append(ByteFormat.format(this.data));
        sb.append('}');
        return sb.toString();
    }
}
