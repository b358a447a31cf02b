/*
 * Clears the preset name field on click. It empties the screen's name state and the view model's
 * presetNameInput, then shows the keyboard and requests focus so the user can type again.
 */
package app.equalizer.preset

import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

@OptIn(ExperimentalComposeUiApi::class)
class ClearTextAction(
    private val viewModel: MusicProcessingViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusRequester: FocusRequester,
    private val nameState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        nameState.value = ""
        viewModel.presetNameInput.value = ""
        keyboardController?.show()
        focusRequester.requestFocus()
    }
}
