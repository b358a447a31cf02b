/*
 * Drives the resumption of getLatestFirmwareReleaseInternal. resumeWith calls invokeSuspend, which
 * stores the incoming result, sets the label's sign bit and re-enters that function with this
 * object as its continuation. A value that the function returns, or an error that it throws, is
 * passed once to the caller's completion.
 */
package oblalin.api

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Continuation of [OblalinClientApi.getLatestFirmwareReleaseInternal], holding its state across suspension points.
 */
class GetLatestFirmwareReleaseContinuation (val api: OblalinClientApi, private val completion: Continuation<Any?>): Continuation<Any?> {
    /**
     * These fields hold state that the re-entered function reads across suspensions; this class
     * itself writes only result and label.
     */
    var savedApi: Any? = null
    var savedCallback: Any? = null
    var savedResult: Any? = null
    var savedError: Any? = null
    var result: Any? = null
    var label: Int = 0

    override val context: CoroutineContext
        get() = completion.context

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = invokeSuspend(result)
            // COROUTINE_SUSPENDED means this continuation will be resumed again later, so
            // completion must not be resumed yet.
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion.resumeWith(outcome)
    }

    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The set sign bit tells the function that it is being resumed rather than called anew.
        label = label or Int.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        val resume = OblalinClientApi::getLatestFirmwareReleaseInternal as (OblalinClientApi, Any?, Any?, Continuation<Any?>) -> Any?
        return resume(api, null, null, this)
    }

}
