/*
 * Function object that does nothing; ShowNoInternetDialog uses it as the Cancel action.
 */
package submitfeedback

object NoInternetDialogNoOpCancel : () -> Unit {
    override fun invoke() {}
}
