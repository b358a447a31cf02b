/*
 * Reads a text appearance style once, then resolves a typeface lazily and applies typeface, size,
 * letter spacing, color and shadow to a TextPaint. A font resource named by fontId wins over the
 * family name, which in turn wins over the typeface index. font and fontResolved are shared state;
 * once fontResolved is true, getFont returns the cached font without retrying. updatePaint applies
 * a fallback typeface at once. When the resource is not ready synchronously, it uses fetchFont to
 * load the font and repaint through a callback.
 */
package text.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import attrs.StyleableAttrs;
import fontres.FontResources;

public class TextAppearance
{
    public Typeface font;
    /**
     * Set once a font lookup has finished, whether it succeeded, failed or had nothing to load;
     * getFont and fetchFont stop here when it is set.
     */
    public boolean fontResolved;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public final String familyName;
    /**
     * Zero means there is no font resource, and fetchFont then finishes synchronously with the
     * fallback.
     */
    public final int fontId;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public float textSize;
    public ColorStateList textColor;
    /**
     * Typeface style bits, with 1 for bold and 2 for italic. applyPaintProperties fakes any bits
     * the typeface lacks.
     */
    public final int textStyle;
    /**
     * Picks the fallback family in resolveTypeface: 1 is sans serif (the default when unset), 2
     * serif, 3 monospace, and anything else the default typeface.
     */
    public final int typefaceIndex;
    
    public TextAppearance(final Context context, final int styleRes) {
        this.fontResolved = false;
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(styleRes, StyleableAttrs.TEXT_APPEARANCE);
        this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = ResourceUtils.getColorStateList(context, obtainStyledAttributes, 3);
        ResourceUtils.getColorStateList(context, obtainStyledAttributes, 4);
        ResourceUtils.getColorStateList(context, obtainStyledAttributes, 5);
        this.textStyle = obtainStyledAttributes.getInt(2, 0);
        this.typefaceIndex = obtainStyledAttributes.getInt(1, 1);
        // Attribute 12 takes precedence over attribute 10 for the font
        int preferredFontAttr = 12;
        int fontAttr;
        if (obtainStyledAttributes.hasValue(12)) {
            fontAttr = preferredFontAttr;
        }
        else {
            fontAttr = 10;
        }
        // fontId and familyName come from the same attribute, so one value may serve as a resource
        // id, a family name, or both.
        this.fontId = obtainStyledAttributes.getResourceId(fontAttr, 0);
        preferredFontAttr = fontAttr;
        this.familyName = obtainStyledAttributes.getString(preferredFontAttr);
        obtainStyledAttributes.getBoolean(14, false);
        this.shadowColor = ResourceUtils.getColorStateList(context, obtainStyledAttributes, 6);
        this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        obtainStyledAttributes.recycle();
        final TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(styleRes, StyleableAttrs.LETTER_SPACING);
        this.hasLetterSpacing = obtainStyledAttributes2.hasValue(0);
        this.letterSpacing = obtainStyledAttributes2.getFloat(0, 0.0f);
        obtainStyledAttributes2.recycle();
    }
    
    /**
     * Fills font only while it is still null: first from familyName, then from typefaceIndex with
     * textStyle applied. Example: with no family name, index 2 and style 1, it calls
     * Typeface.create(SERIF, 1) and gets bold serif.
     */
    public final void resolveTypeface() {
        if (this.font == null) {
            final String familyName = this.familyName;
            if (familyName != null) {
                this.font = Typeface.create(familyName, this.textStyle);
            }
        }
        if (this.font == null) {
            final int typefaceIndex = this.typefaceIndex;
            if (typefaceIndex != 1) {
                if (typefaceIndex != 2) {
                    if (typefaceIndex != 3) {
                        this.font = Typeface.DEFAULT;
                    }
                    else {
                        this.font = Typeface.MONOSPACE;
                    }
                }
                else {
                    this.font = Typeface.SERIF;
                }
            }
            else {
                this.font = Typeface.SANS_SERIF;
            }
            this.font = Typeface.create(this.font, this.textStyle);
        }
    }
    
    /**
     * Loads the font resource at most once per instance. A restricted context skips the load, and
     * any exception from it is swallowed so the family name or index fallback is used instead;
     * since fontResolved is then set, a failed load is not retried.
     */
    public Typeface getFont(final Context context) {
        if (this.fontResolved) {
            return this.font;
        }
        if (!context.isRestricted()) {
            try {
                this.font = FontResources.getFont(context, this.fontId);
                if (this.font != null) {
                    this.font = Typeface.create(this.font, this.textStyle);
                }
            }
            catch (Exception ex) {}
        }
        this.resolveTypeface();
        this.fontResolved = true;
        return this.font;
    }
    
    /**
     * Delivers a font to callback. It does so synchronously, with synchronous=true, when the
     * resource loads at once or fontId is 0. Otherwise it leaves the fallback in font and loads
     * asynchronously, and any failure marks fontResolved so later getFont calls return the
     * fallback.
     */
    public void fetchFont(final Context context, final FontRequestCallback callback) {
        if (this.hasFontResource(context)) {
            this.getFont(context);
        }
        else {
            this.resolveTypeface();
        }
        final int fontId = this.fontId;
        if (fontId == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            callback.onFontRetrieved(this.font, true);
            return;
        }
        try {
            final FontResources.FontCallback fontCallback = new FontResources.FontCallback() {
                @Override
                public void onFontRetrievalFailed(final int reason) {
                    TextAppearance.this.fontResolved = true;
                    callback.onFontRequestFailed(reason);
                }
                
                @Override
                public void onFontRetrieved(final Typeface family) {
                    TextAppearance.this.font = Typeface.create(family, TextAppearance.this.textStyle);
                    TextAppearance.this.fontResolved = true;
                    callback.onFontRetrieved(TextAppearance.this.font, false);
                }
            };
            final ThreadLocal<TypedValue> cache = FontResources.typedValueCache;
            if (context.isRestricted()) {
                // A restricted context cannot load the resource, so the request fails with reason
                // -4 through fontCallback, and font keeps the fallback.
                fontCallback.callbackFailAsync(-4, null);
            }
            else {
                FontResources.loadFont(context, fontId, new TypedValue(), 0, fontCallback, null, false, false);
            }
        }
        catch (Resources.NotFoundException ex) {
            // A missing resource reports reason 1 and any other exception reports reason -3; both
            // mark the lookup as finished.
            this.fontResolved = true;
            callback.onFontRequestFailed(1);
        }
        catch (Exception ex2) {
            this.fontResolved = true;
            callback.onFontRequestFailed(-3);
        }
    }
    
    /**
     * True only when fontId is nonzero, the context is unrestricted and FontResources returns a
     * typeface. Each call asks FontResources again, since nothing is cached here.
     */
    public final boolean hasFontResource(final Context context) {
        final int fontId = this.fontId;
        Typeface typeface = null;
        if (fontId != 0) {
            final ThreadLocal<TypedValue> cache = FontResources.typedValueCache;
            if (!context.isRestricted()) {
                typeface = FontResources.loadFont(context, fontId, new TypedValue(), 0, null, null, false, true);
            }
        }
        return typeface != null;
    }
    
    /**
     * Applies typeface and size through updatePaint, then sets color and shadow for the paint's
     * current drawableState.
     */
    public void updateDrawState(final Context context, final TextPaint textPaint, final FontRequestCallback callback) {
        this.updatePaint(context, textPaint, callback);
        final ColorStateList textColor = this.textColor;
        textPaint.setColor(-16777216);
        if (textColor != null) {
            textPaint.setColor(textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()));
        }
        final float shadowRadius = this.shadowRadius;
        final float shadowDx = this.shadowDx;
        final float shadowDy = this.shadowDy;
        final ColorStateList shadowColor = this.shadowColor;
        // With no shadow color the shadow is transparent, and a zero radius makes Android remove
        // the shadow layer.
        int defaultColor = 0;
        if (shadowColor != null) {
            defaultColor = shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor());
        }
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, defaultColor);
    }
    
    /**
     * When the resource loads synchronously, the loaded font is applied. Otherwise the fallback is
     * applied now, and FontCallbackDelegate reapplies once a font arrives; this can happen within
     * this call when fontId is 0.
     */
    public void updatePaint(final Context context, final TextPaint textPaint, final FontRequestCallback callback) {
        if (this.hasFontResource(context)) {
            this.applyPaintProperties(textPaint, this.getFont(context));
        }
        else {
            this.resolveTypeface();
            this.applyPaintProperties(textPaint, this.font);
            this.fetchFont(context, new FontCallbackDelegate(this, textPaint, callback));
        }
    }
    
    public void applyPaintProperties(final TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);
        final int textStyle = this.textStyle;
        // Style bits the typeface does not provide itself are faked on the paint
        final int fakeStyle = ~typeface.getStyle() & textStyle;
        // Example: textStyle 3 with a bold typeface (style 1) gives fakeStyle 2, so there is no
        // fake bold but a -0.25 skew for italic.
        textPaint.setFakeBoldText((fakeStyle & 0x1) != 0x0);
        textPaint.setTextSkewX((float)((fakeStyle & 0x2) != 0x0 ? -0.25 : 0.0));
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
