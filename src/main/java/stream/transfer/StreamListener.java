/*
 * Callbacks for a received stream's lifecycle: opened, closed, or failed with a StreamError.
 */
package stream.transfer;

public interface StreamListener
{
    void onError(final StreamError error);
    
    void onStreamClosed();
    
    void onStreamOpened();
}
