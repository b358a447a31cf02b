package app.equalizer.preset

/**
 * Placeholder for a callback that must do nothing.
 */
internal object NoOpAction : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // No-op
    }
}
