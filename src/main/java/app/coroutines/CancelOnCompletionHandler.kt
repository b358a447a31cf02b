/*
 * Completion callback that, when invoked with any cause, null included, first cancels the Android
 * CancellationSignal and then the coroutine Job.
 */
package app.coroutines

import android.os.CancellationSignal
import kotlinx.coroutines.Job
import java.util.concurrent.Callable
import kotlin.coroutines.ContinuationInterceptor

class CancelOnCompletionHandler(
    val job: Job,
    val context: ContinuationInterceptor,
    val callable: Callable<*>,
    val cancellationSignal: CancellationSignal
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        cancellationSignal.cancel()
        job.cancel()
    }
}
