/*
 * Wraps a no-argument lambda so invoking the object runs it.
 */
package app.rename

class ActionRunner(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
