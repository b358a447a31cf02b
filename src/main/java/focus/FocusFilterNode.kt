/*
 * Filter nodes chained to a parent that dispatch resolves from the key; before dispatch the parent
 * is null and a match checks only this node. matchesSelfOrParent climbs the chain until some
 * predicate accepts the target.
 */
package focus

import app.state.EventElement
import app.state.KeyedValue
import app.state.LazyValue
import app.state.ResolverScope

open class FocusFilterNode<T : FocusTarget>(
    private val predicate: ((FocusTarget)->Boolean)?,
    fallbackPredicate: ((FocusTarget)->Boolean)?,
    override val key: LazyValue<FocusFilterNode<T>>,
) : EventElement, KeyedValue {
    override val value: Any = this
    private var parent: FocusFilterNode<T>? = null

    // The fallback passed to the constructor is not kept; it is always null
    private val fallbackPredicate: ((FocusTarget)->Boolean)? = null

    override fun dispatch(scope: ResolverScope) {
        parent = scope.resolve(key)
    }

    fun matchesSelfOrParent(target: T): Boolean {
        return if (predicate?.invoke(target) == true) {
            true
        } else {
            // A null predicate or a false result both defer to the parent; with no parent the
            // answer is false.
            parent?.matchesSelfOrParent(target) ?: false
        }
    }

    fun matchesParentOrFallback(target: T): Boolean {
        return if (parent?.matchesParentOrFallback(target) == true) {
            true
        } else {
            fallbackPredicate?.invoke(target) ?: false
        }
    }
}
