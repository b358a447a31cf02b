package contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    /**
     * Create an intent that can be used to start an Activity for result.
     *
     * @param context The Context to use.
     * @param input The input value.
     */
    public abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert the result code and the returned intent to O.
     *
     * @param resultCode The integer result code returned by the child activity.
     * @param intent An Intent, which can return result data to the caller.
     */
    public abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a [SynchronousResult] when the given input can produce a resulting value without
     * starting an Activity. Returns `null` if an Activity has to be started to get a result.
     *
     * @param context The Context to use.
     * @param input The input value.
     */
    public open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? {
        // By default an Activity is always launched. Subclasses override this to answer at once
        // when no launch is needed.
        return null
    }

    /**
     * Wraps a result that is available without starting an Activity.
     */
    public class SynchronousResult<T>(public val value: T)
}
