/*
 * Action that does nothing, for places that need a callback with no effect.
 */
package devicelist.ui

internal  object NoOpAction : () -> Unit {
    override fun invoke() {
    }

}
