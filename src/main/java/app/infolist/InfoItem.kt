package app.infolist

import androidx.compose.runtime.Composable

/**
 * One row of the device information list: its label and its value (a text, or the status model
 * of the status row). A row that opens something draws itself through [onClick].
 */
class InfoItem(val label: String, val value: Any?) {
    /**
     * Null for rows that open nothing. It is set after construction.
     */
    var onClick: (@Composable () -> Unit)? = null
}
