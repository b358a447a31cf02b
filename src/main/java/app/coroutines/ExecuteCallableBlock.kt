/*
 * Runs a Callable and delivers its outcome to a suspended coroutine. A returned value resumes the
 * continuation, and any Throwable from call resumes it exceptionally. Call invoke only once,
 * because a continuation resumes only once.
 */
package app.coroutines

import android.os.CancellationSignal
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.Callable
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ExecuteCallableBlock(
    val continuation: CancellableContinuation<Any?>,
    val context: ContinuationInterceptor,
    val callable: Callable<*>,
    val cancellationSignal: CancellationSignal
) {
    fun invoke() {
        try {
            val output = callable.call()
            continuation.resume(output)
        } catch (e: Throwable) {
            continuation.resumeWithException(e)
        }
    }
}
