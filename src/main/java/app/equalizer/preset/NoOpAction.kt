/*
 * Singleton zero-argument action whose invoke does nothing.
 */
package app.equalizer.preset

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
