/*
 * Coroutine context element with no data, found in a context by its companion Key.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

class ContextElement : CoroutineContext.Element {
    companion object Key: CoroutineContext.Key<ContextElement>
    override val key: CoroutineContext.Key<ContextElement>
        get() = Key
}
