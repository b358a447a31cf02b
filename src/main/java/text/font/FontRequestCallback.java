/*
 * Receives a font request's result: either a failure reason code, or the typeface and whether it
 * arrived synchronously.
 */
package text.font;

import android.graphics.Typeface;

public abstract class FontRequestCallback
{
    public FontRequestCallback(final int ignored) {}
    
    public abstract void onFontRequestFailed(final int reason);
    
    public abstract void onFontRetrieved(final Typeface typeface, final boolean synchronous);
}
