/*
 * Function object that does nothing; ShowErrorDialog uses it as the Cancel action.
 */
package submitfeedback

object ErrorDialogNoOpCancel : () -> Unit {
    override fun invoke() {}
}
