/*
 * Font callback that installs a typeface on a text layout helper and refreshes it. When the font
 * request fails, it falls back to the typeface given at construction.
 */
package text.font;

import android.graphics.Typeface;

import textlayout.HelperTextViewRef;
import textlayout.TextLayoutHelper;

public final class ApplyFontCallback extends FontRequestCallback
{
    /**
     * Once true, apply does nothing. apply sets this flag on whatever callback the helper holds in
     * fontCallback, which may be this one, and that callback then ignores any later results.
     */
    public boolean applyTypeface;
    public final Typeface typeface;
    public final TextViewRef target;
    
    public ApplyFontCallback(final TextViewRef target, final Typeface typeface) {
        super(0);
        this.typeface = typeface;
        this.target = target;
    }
    
    @Override
    public void onFontRequestFailed(final int reason) {
        this.apply(this.typeface);
    }
    
    @Override
    public void onFontRetrieved(final Typeface typeface, final boolean synchronous) {
        this.apply(typeface);
    }

    public final void apply(Typeface typeface) {
        if (!this.applyTypeface) {
            TextLayoutHelper helper = ((HelperTextViewRef) this.target).helper;
            ApplyFontCallback previous = helper.fontCallback;
            boolean changed = true;
            if (previous != null) {
                previous.applyTypeface = true;
            }
            // The same typeface means no change and no refresh.
            if (helper.typeface != typeface) {
                helper.typeface = typeface;
            } else {
                changed = false;
            }
            if (changed) {
                helper.refresh();
            }
        }
    }

    public interface TextViewRef {
    }
}
