/*
 * Callback wrapper for a font request. On a retrieved font, it first applies the text appearance's
 * paint properties with that typeface to the paint, then forwards to the wrapped callback.
 * Failures are forwarded unchanged.
 */
package text.font;

import android.graphics.Typeface;
import android.text.TextPaint;

public class FontCallbackDelegate extends FontRequestCallback
{
    public final TextAppearance appearance;
    public final TextPaint paint;
    public final FontRequestCallback callback;
    
    public FontCallbackDelegate(final TextAppearance appearance, final TextPaint paint, final FontRequestCallback callback) {
        super(0);
        this.appearance = appearance;
        this.paint = paint;
        this.callback = callback;
    }
    
    @Override
    public void onFontRequestFailed(final int reason) {
        this.callback.onFontRequestFailed(reason);
    }
    
    @Override
    public void onFontRetrieved(final Typeface typeface, final boolean synchronous) {
        // The paint is updated first so the wrapped callback already sees the new typeface on it.
        this.appearance.applyPaintProperties(this.paint, typeface);
        this.callback.onFontRetrieved(typeface, synchronous);
    }
}
