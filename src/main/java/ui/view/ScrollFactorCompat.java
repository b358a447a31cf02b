package ui.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

/**
 * Helper for accessing features in {@link ViewConfiguration
 * ViewConfiguration}.
 */
public final class ScrollFactorCompat {
    /**
     * Stays null unless the API 25 lookup below found the method.
     */
    public static Method scrollFactorMethod;

    static {
        // The hidden scroll factor getter is only looked up on API level 25.
        if (Build.VERSION.SDK_INT == 25) {
            try {
                scrollFactorMethod = ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor");
            } catch (Exception e) {
                // Ignored: the theme-based fallback is used instead.
            }
        }
    }

    /**
     * Returns the scroll factor, read through reflection when available and otherwise taken from
     * the theme's list item height (0 if the attribute can't be resolved).
     *
     * @param config the actual configuration to read.
     */
    public static float getScrollFactor(ViewConfiguration config,
                                        Context context) {
        // The lookup only happens on API 25, so on later levels the field is normally null and the
        // theme path runs.
        if (Build.VERSION.SDK_INT >= 25) {
            if (scrollFactorMethod != null) {
                try {
                    // The int result is widened to float. A failed call, a null result or a
                    // non-Integer result is caught and falls back to the theme.
                    int result = (Integer) scrollFactorMethod.invoke(config);
                    return result;
                } catch (Exception e) {
                    // Ignored: the theme-based fallback is used instead.
                }
            }
        }
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(
                android.R.attr.listPreferredItemHeight, outValue, true)) {
            // Converts the dimension to pixels, so 48dp at a density of 2.0 gives 96.0.
            return outValue.getDimension(
                    context.getResources().getDisplayMetrics());
        } else {
            return 0;
        }
    }

    /**
     * These call methods added in API 26 with no level check; callers must gate them.
     */
    public static class ScrollFactorApi26 {
        /**
         * Same as {@link ViewConfiguration#getScaledHorizontalScrollFactor()}
         *
         * @param config the actual configuration to read.
         */
        public static float getHorizontalScrollFactor(
                ViewConfiguration config) {
            return config.getScaledHorizontalScrollFactor();
        }

        /**
         * Same as {@link ViewConfiguration#getScaledVerticalScrollFactor()}
         *
         * @param config the actual configuration to read.
         */
        public static float getVerticalScrollFactor(ViewConfiguration config) {
            return config.getScaledVerticalScrollFactor();
        }
    }

    /**
     * Helper for accessing hover menu features in {@link ViewConfiguration
     * ViewConfiguration}.
     */
    public static class HoverMenuCompat {
        /**
         * Same as {@link ViewConfiguration#getScaledHoverSlop()}
         *
         * @param config the actual configuration to read.
         */
        public static int getHoverSlop(ViewConfiguration config) {
            // Both methods here call API 28 methods directly; callers must check the level first.
            return config.getScaledHoverSlop();
        }

        /**
         * Same as {@link ViewConfiguration#shouldShowMenuShortcutsWhenKeyboardPresent
         * shouldShowMenuShortcutsWhenKeyboardPresent()}
         *
         * @param config the actual configuration to read.
         */
        public static boolean shouldShowMenuShortcuts(ViewConfiguration config) {
            return config.shouldShowMenuShortcutsWhenKeyboardPresent();
        }
    }
}
