/*
 * Keeps one process-wide PackageHelper, created lazily on the first request and shared afterwards.
 */
package app.compose.util;

import android.content.Context;

public class PackageHelperHolder {
    public static PackageHelperHolder holder = new PackageHelperHolder();
    public PackageHelper helper = null;

    /**
     * The check and creation run under the holder's lock, so concurrent first calls still create
     * one helper. The application context is preferred, so the shared helper does not hold a
     * caller's activity. Contexts passed after the first call are ignored.
     */
    public static PackageHelper getPackageHelper(Context context) {
        PackageHelperHolder packageHelperHolder = holder;
        synchronized (packageHelperHolder) {
            if (packageHelperHolder.helper == null) {
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                packageHelperHolder.helper = new PackageHelper(context);
            }
            return packageHelperHolder.helper;
        }
    }
}
