/*
 * Renders a single text input with an optional character cap, a bottom underline, an optional
 * label and a character counter below it. The displayed text always comes from the caller's value,
 * while a remembered TextFieldValue keeps the cursor and selection between recompositions. Each
 * edit is cut to maxChars and passed to onValueChanged only when the text actually changed. Below
 * the input row, the label sits at the start and the counter at the end, and the counter's color
 * and spoken description follow the current length and cap.
 */
package app.battery

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldelor.oblalin.R
import device.info.StringFormatter
import app.theme.AppTheme
import app.theme.ThemeAccessor

@Composable
fun CharLimitTextField(
  value: String,
  label: String? = null,
  onValueChanged: (String) -> Unit,
  showCounter: Boolean = true,
  maxChars: Int = -1,
  singleLine: Boolean = true,
  maxLines: Int = 1,
  modifier: Modifier = Modifier,
  textModifier: Modifier = Modifier,
  keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
  keyboardActions: KeyboardActions = KeyboardActions.Default,
  leadingIcon: @Composable (() -> Unit)? = null,
  trailingIcon: @Composable (() -> Unit)? = null,
) {
  // Remembered once, so later changes to value reach the field only through the text overlay on
  // the next line, not through this initial state.
  var textFieldValue by remember { mutableStateOf(TextFieldValue(value)) }
  // Combines the caller's text with the stored selection, so the caller stays the owner of the
  // text. If the caller ignores a change, the field keeps showing the caller's text.
  val currentValue = textFieldValue.copy(text = value)
  val underlineColor = AppTheme.colors.underline

  Column {
    Row(
      modifier =
        modifier.defaultMinSize(minHeight = 30.dp).drawWithContent {
          // Content is drawn first so the underline is painted on top of it.
          drawContent()
          // underline along the bottom edge of the row
          clipRect {
            // The 1px stroke is centred on the bottom edge at size.height, so clipRect cuts off
            // the half that falls outside the row's bounds.
            drawLine(
              underlineColor,
              Offset.Zero.copy(y = size.height),
              Offset(size.width, size.height),
              strokeWidth = 1f,
              cap = StrokeCap.Square,
            )
          }
        },
      verticalAlignment = Alignment.CenterVertically,
    ) {
      BasicTextField(
        value = currentValue,
        onValueChange = { newValue ->
          var truncatedValue = newValue
          if (maxChars > 0) {
            // With maxChars 5, pasting "abcdefg" keeps "abcde". With the default of -1, or 0, no
            // cap is applied.
            truncatedValue = newValue.copy(text = newValue.text.take(maxChars))
          }
          textFieldValue = truncatedValue
          if (value != truncatedValue.text) {
            // Cursor moves or selection changes alone leave the text equal to value, so no
            // callback fires for them.
            onValueChanged(truncatedValue.text)
          }
        },
        modifier = textModifier.align(Alignment.Bottom).weight(1f).padding(bottom = 4.dp),
        textStyle = AppTheme.typography.body.copy(lineHeight = 17.sp),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        decorationBox = { innerTextField ->
          // shown while the field is empty
          if (currentValue.text.isEmpty()) {
            // The icon is drawn in the same decoration box, just before the inner text field.
            trailingIcon?.invoke()
          }
          innerTextField()
        },
      )

      if (leadingIcon != null) {
        // This icon is placed after the weighted text field, at the row's end.
        Box(modifier = Modifier.padding(start = 5.dp)) { leadingIcon() }
      }
    }

    Box(modifier = Modifier.fillMaxWidth()) {
      if (label != null) {
        Text(
          text = label,
          modifier = Modifier.padding(top = 8.dp).focusable(enabled = true).align(Alignment.TopStart),
          color = AppTheme.colors.highlight,
        )
      }

      if (showCounter) {
        val context = LocalContext.current
        // For example, 12 chars with maxChars 40 gives "12/40"; with no cap it gives just "12".
        val counterText = "${value.length}${if (maxChars > 0) "/$maxChars" else ""}"
        val counterStyle = AppTheme.typography.caption
        val counterColor =
          if (maxChars >= 0 && value.length >= maxChars) {
            AppTheme.colors.highlight
          } else {
            AppTheme.colors.muted
          }
        Text(
          text = counterText,
          modifier =
            Modifier.padding(top = 8.dp).focusable(enabled = true).align(Alignment.TopEnd).semantics {
              // The template's characterCount and maxCharacters placeholders receive the current
              // length and maxChars as plain strings.
              val template = context.getString(R.string.submit_feedback_max_chars_contentdescription)
              contentDescription =
                StringFormatter.format(
                  template,
                  mapOf(
                    "characterCount" to value.length.toString(),
                    "maxCharacters" to maxChars.toString(),
                  ),
                )
            },
          style = counterStyle.copy(color = counterColor),
        )
      }
    }
  }
}
