/*
 * Passes whatever result and exception the two shared holders contain to the callback in one call;
 * either may be null.
 */
package oblalin.api

import io.swagger.client.models.Feedback
import kotlin.jvm.internal.Ref

internal class PostFeedbackInternalCoroutine(
    private val callback: (Feedback?, Exception?) -> Unit,
    private val resultHolder: Ref.ObjectRef<Feedback>,
    private val exceptionHolder: Ref.ObjectRef<Exception>
) {
    fun invoke() {
        callback(resultHolder.element, exceptionHolder.element)
    }
}
