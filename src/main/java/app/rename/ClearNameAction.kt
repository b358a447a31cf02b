/*
 * Click handler that empties a text state, shows the keyboard when one is available and requests
 * focus on the field.
 */
package app.rename

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

class ClearNameAction(
    private val keyboard: SoftwareKeyboardController?,
    private val focus: FocusRequester,
    private val text: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        text.value = ""
        keyboard?.show()
        focus.requestFocus()
    }
}
