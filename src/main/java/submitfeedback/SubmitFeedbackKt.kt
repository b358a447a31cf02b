/*
 * Builds the Compose screen for writing and sending feedback, with all state held in a
 * SubmitFeedbackViewModel. SubmitFeedBackBaseLayout stacks a title, a text field, a diagnostic
 * note and the Submit/Cancel buttons, then reacts to the model's flags. It pops the back stack
 * when submitSucceeded turns true, shows a scaffold while isSubmitting holds, and opens a dialog
 * when loginRequired or submitFailed is set. The text field writes into model.feedbackText, capped
 * at 500 characters, and Submit calls sendFeedback. Each dialog composable clears its own flag
 * before showing, and its Try again button calls sendFeedback again.
 */
package submitfeedback

import android.app.Dialog
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder.ButtonStyle
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder.DialogButton
import com.soldelor.oblalin.ui.submitfeedback.SubmitFeedbackViewModel
import app.battery.filledButton
import app.battery.showScaffold
import app.battery.textButton
import device.info.StringFormatter
import androidx.navigation.NavController
import app.theme.ThemeAccessor

/**
 * Root of the feedback screen. The same model instance is passed down to the children so they read
 * and write one shared feedbackText. submitFeedBackDialog is the dialog hosting this screen and is
 * handed to the model on cancel.
 */
@Composable
fun SubmitFeedBackBaseLayout(
    submitFeedBackDialog: Dialog,
    model: SubmitFeedbackViewModel = viewModel(),
    backCallback: NavController? = null
) {
    // observeAsState yields null until the LiveData has a value, so the check against true treats
    // null as not yet succeeded.
    val showSucess by model.submitSucceeded.observeAsState()
    if (showSucess == true) {
        // Keyed on the state so popBackStack runs once per change to true, not on every
        // recomposition; nothing happens when no callback is given.
        LaunchedEffect(showSucess) {
            backCallback?.popBackStack()
        }
    }
    val isSubmitting by model.isSubmitting
    if (isSubmitting) {
        // Composed only while isSubmitting is true, so it disappears on the first recomposition
        // after the flag clears.
        showScaffold()
    }
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
    ) {
        SubmitFeedbackTitle()
        // weight(1f) gives the text field the column height left over after the title, note and
        // buttons.
        FeedbackTextField(
            modifier = Modifier
                .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 20.dp)
                .weight(1f)
                .border(BorderStroke(1.dp, ThemeAccessor.colorScheme.border), RoundedCornerShape(12.dp))
                .background(ThemeAccessor.colorScheme.surface),
            model = model
        )
        DiagnosticText()
        SubmitFeedbackActions(
            dialog = submitFeedBackDialog,
            modifier = Modifier.padding(start = 20.dp, top = 32.dp, end = 20.dp, bottom = 32.dp),
            model = model
        )
    }
    // Despite the local name, this reads loginRequired, and that flag opens the no-internet
    // dialog.
    val showNoInternet by model.loginRequired
    if (showNoInternet) {
        ShowNoInternetDialog(model)
    }
    val showFeedbackError by model.submitFailed
    if (showFeedbackError) {
        // Both dialog checks sit after the Column, so a dialog is opened on top of a fully
        // composed screen.
        ShowErrorDialog(model)
    }
}

/**
 * Submit and Cancel buttons stacked and centered.
 */
@Composable
fun SubmitFeedbackActions(
    dialog: Dialog,
    modifier: Modifier,
    model: SubmitFeedbackViewModel = viewModel(),
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Enabled once the text has at least one character; whitespace alone counts. Pressing it
        // sends whatever is currently in model.feedbackText.
        filledButton(
            text = stringResource(id = R.string.submit),
            onClick = {
                model.sendFeedback()
            },
            enabled = model.feedbackText.value.length > 0
        ) // submit
        Spacer(modifier = Modifier.padding(top = 8.dp, bottom = 8.dp))
        // The hosting dialog is passed to the model, so the model decides how the screen is
        // closed.
        textButton(
            text = stringResource(id = R.string.cancel),
            onClick = {
                model.onCancel(dialog)
            }
        ) // cancel
    }
}


/**
 * Shows the diagnostic note as a caption.
 */
@Composable
fun DiagnosticText() {
    Column(modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp)) {
        // The resource text is shown as is, with no placeholder substitution.
        val formatText = stringResource(id = R.string.submit_feedback_diagnostic_text)
        Text(
            text = formatText,
            color = ThemeAccessor.colorScheme.primaryText,
            style = ThemeAccessor.typography.caption
        )
    }
}

/**
 * Centered screen heading.
 */
@Composable
fun SubmitFeedbackTitle() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.submit_feedback),
            modifier = Modifier.padding(top = 20.dp),
            textAlign = TextAlign.Center,
            style = ThemeAccessor.typography.title
        )
    }
}

/**
 * Multiline input bound to model.feedbackText, with a live character counter below it.
 */
@Composable
fun FeedbackTextField(
    modifier: Modifier = Modifier,
    model: SubmitFeedbackViewModel
) {
    // Used by the keyboard's Done action to drop focus, which closes the soft keyboard.
    val focusManager = LocalFocusManager.current
    val textValue = model.feedbackText.value
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceEvenly
    ) {
        // The 500-character limit is enforced here, when the text is edited, and nowhere else on
        // this screen.
        TextField(
            value = textValue,
            onValueChange = {
                // Feedback is limited to 500 characters
                if (it.length <= 500) {
                    model.feedbackText.value = it
                } else {
                    // take(500) keeps the first 500 characters. If a paste mid-text makes the text
                    // 510 long, the last 10 characters of the text are dropped, which need not be
                    // the pasted ones.
                    model.feedbackText.value = it.take(500)
                }
            },
            modifier = Modifier
                .padding(vertical = 4.dp)
                .fillMaxWidth()
                .weight(0.9f),
            placeholder = { Text(text = stringResource(id = R.string.submit_feedback_hint)) },
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            colors = TextFieldDefaults.textFieldColors(
                textColor = ThemeAccessor.colorScheme.onSurface,
                backgroundColor = ThemeAccessor.colorScheme.surface,
                cursorColor = ThemeAccessor.colorScheme.onSurface,
                focusedIndicatorColor = ThemeAccessor.colorScheme.indicator,
                unfocusedIndicatorColor = ThemeAccessor.colorScheme.indicator,
                disabledIndicatorColor = ThemeAccessor.colorScheme.indicator
            )
        )
        // Shows, for example, "37 / 500". Because input is capped, 500 is the highest count
        // possible, and only then does the color switch to error.
        Text(
            text = textValue.length.toString() + " / 500",
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, bottom = 8.dp)
                .semantics {
                    // Gives screen readers a sentence in place of the raw "37 / 500". It fills the
                    // resource's characterCount and maxCharacters placeholders through
                    // StringFormatter.
                    contentDescription = StringFormatter.format(
                        context.getString(R.string.submit_feedback_max_chars_contentdescription),
                        mapOf(
                            "characterCount" to textValue.length.toString(),
                            "maxCharacters" to 500.toString()
                        )
                    )
                },
            color = if (textValue.length == 500) ThemeAccessor.colorScheme.error else ThemeAccessor.colorScheme.secondaryText,
            textAlign = TextAlign.Start,
            style = ThemeAccessor.typography.caption
        )
    }
}

/**
 * Opens a native dialog after a failed submit. It is built anew on each call, and submitFailed is
 * cleared before showing.
 */
@Composable
fun ShowErrorDialog(model: SubmitFeedbackViewModel) {
    val context = LocalContext.current
    val style = R.style.oblalinAlertDialog
    val builder = OblalinDialogBuilder(context, style)
    val feedbackErrorTitle = stringResource(id = R.string.feedback_error_notification_title)
    val feedbackErrorDescription =
        stringResource(id = R.string.feedback_error_notification_description)
    builder.createTitleView(feedbackErrorTitle)
    builder.setMessage(feedbackErrorDescription)
    // Try again resubmits the current feedbackText. Cancel gets the do-nothing object, so the
    // button runs no model logic.
    builder.addButtons(
        DialogButton(
            context.getString(R.string.try_again), ButtonStyle.FILLED
        ) { model.sendFeedback() },
        DialogButton(
            context.getString(R.string.cancel),
            ButtonStyle.TEXT, ErrorDialogNoOpCancel
        )
    )
    // Clearing the flag here means the next recomposition skips ShowErrorDialog, so only one
    // dialog is shown per failure. A later failure sets the flag again and opens a new one.
    model.submitFailed.value = false
    val dialog = builder.create()
    dialog.show()
}

/**
 * Same pattern as ShowErrorDialog, driven by loginRequired and using the no-internet strings.
 */
@Composable
fun ShowNoInternetDialog(model: SubmitFeedbackViewModel) {
    val context = LocalContext.current
    val style = R.style.oblalinAlertDialog
    val builder = OblalinDialogBuilder(context, style)
    val title = stringResource(id = R.string.feedback_no_internet_notification_title)
    val description =
        stringResource(id = R.string.feedback_no_internet_notification_description)
    builder.createTitleView(title)
    builder.setMessage(description)
    builder.addButtons(
        DialogButton(
            context.getString(R.string.try_again), ButtonStyle.FILLED
        ) { model.sendFeedback() },
        DialogButton(
            context.getString(R.string.cancel),
            ButtonStyle.TEXT, NoInternetDialogNoOpCancel
        )
    )
    // Cleared before show for the same reason as submitFailed: one dialog each time loginRequired
    // is set.
    model.loginRequired.value = false
    val dialog = builder.create()
    dialog.show()
}
