package submitfeedback

/**
 * Cancel action for the error dialog; it does nothing.
 */
object ErrorDialogNoOpCancel : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {}
}
