/*
 * Helpers that read styled attributes, plus font-scale thresholds. They prefer a resource id
 * resolved through CompatResources and fall back to the typed array's own value. The color and
 * drawable getters check in the same order: attribute present, nonzero resource id, non-null
 * compat result, and otherwise the array's own lookup.
 */
package text.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import appres.CompatResources;

public class ResourceUtils
{
    public static ColorStateList getColorStateList(final Context context, final TypedArray typedArray, final int index) {
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList list = CompatResources.getColorStateList(context, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        // Reached when the attribute is absent, holds an inline value with no resource id, or the
        // compat lookup gave null. TypedArray returns null for an absent attribute.
        return typedArray.getColorStateList(index);
    }
    
    public static ColorStateList getColorStateListFromStyle(final Context context, final TintTypedArray tintTypedArray, final int index) {
        if (tintTypedArray.b.hasValue(index)) {
            final int resourceId = tintTypedArray.b.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList list = CompatResources.getColorStateList(context, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        // Same fallback order as getColorStateList, ending in the TintTypedArray's own lookup.
        return tintTypedArray.getColorStateList(index);
    }
    
    public static int getDimensionPixelSize(final Context context, final TypedArray typedArray, final int index, int dimensionPixelSize) {
        final TypedValue typedValue = new TypedValue();
        // A theme attribute reference is resolved against the context's theme
        if (typedArray.getValue(index, typedValue) && typedValue.type == 2) {
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, whose data is the referenced attribute id; it
            // is read as index 0 of a one-element theme array. The given default is kept if the
            // theme lacks that attribute.
            final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[] { typedValue.data });
            dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, dimensionPixelSize);
            // Recycling hands the array back for reuse, so it must come after the read.
            obtainStyledAttributes.recycle();
            return dimensionPixelSize;
        }
        return typedArray.getDimensionPixelSize(index, dimensionPixelSize);
    }
    
    public static Drawable getDrawable(final Context context, final TypedArray typedArray, final int index) {
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                final Drawable drawable = CompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }
    
    /**
     * Example: a fontScale of 1.3 counts as large but not extra large, while 2.0 counts as both.
     */
    public static boolean isExtraLargeFontScale(final Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }
    
    public static boolean isLargeFontScale(final Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
