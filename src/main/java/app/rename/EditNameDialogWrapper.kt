/*
 * Forwards its item, both flags and the dismiss callback unchanged to InfoRow.
 */
package app.rename

import androidx.compose.runtime.Composable
import app.infolist.InfoItem

@Composable
fun EditNameDialogWrapper(target: InfoItem, showDialog: Boolean, lastDeviceNameKnown: Boolean, onDismiss: () -> Unit) {
    InfoRow(target, showDialog, lastDeviceNameKnown, onDismiss)
}
