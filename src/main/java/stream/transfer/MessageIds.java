/*
 * Shared atomic counter for message ids, initialised to -1.
 */
package stream.transfer;

import java.util.concurrent.atomic.AtomicLong;

public final class MessageIds
{
    public static final AtomicLong lastId;
    
    static {
        lastId = new AtomicLong(-1L);
    }
}
