/*
 * Wraps a Context to answer package questions: whether the app behind the current Binder call is
 * an instant app, plus package and application info lookups by name. It reads the PackageManager
 * from the stored context on each call.
 */
package app.compose.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public class PackageHelper {
    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * A call from this process's own uid is answered for this app's context. For other callers on
     * Android O and later, the caller's uid is mapped to a package name, and an unknown uid gives
     * false. Earlier releases always give false for other callers.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantApps.isInstantApp(this.context);
        }
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            return nameForUid != null && this.context.getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }

    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.context.getPackageManager();
        return packageManager.getPackageInfo(packageName, flags);
    }

    public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
