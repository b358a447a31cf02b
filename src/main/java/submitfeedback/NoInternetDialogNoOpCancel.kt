package submitfeedback

/**
 * Cancel action for the no-internet dialog; it does nothing.
 */
object NoInternetDialogNoOpCancel : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {}
}
