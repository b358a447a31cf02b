/*
 * Event logger whose log call only checks debug-level loggability for the FirebaseCrashlytics tag.
 */
package crash.logging;

import android.util.Log;

public class CrashlyticsLogger implements EventLogger
{
    @Override
    public void log(final LogEvent event) {
        Log.isLoggable("FirebaseCrashlytics", 3);
    }
}
