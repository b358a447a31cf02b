package app.checklist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.battery.ListDividers
import app.battery.StatusIndicatorModel
import app.battery.showStatusIndicator
import app.infolist.InfoItem
import app.rename.InfoRow
import app.theme.ThemeAccessor

/**
 * The device information rows, with dividers after [dividerStyle] (a mask of
 * [app.listitem.DividerStyle]): a row with its own content draws it, the status row shows the
 * status indicator, the others their text (empty while unknown).
 */
@Composable
fun DeviceInfoList(items: List<InfoItem>, dividerStyle: Int = 0) {
    Column(modifier = Modifier.fillMaxWidth()) {
        items.forEachIndexed { index, item ->
            val content = item.onClick
            val value = item.value
            when {
                // A row with its own content draws only that content; its value is ignored.
                content != null -> content()
                value is StatusIndicatorModel -> Column(Modifier.defaultMinSize(minHeight = 72.dp).padding(vertical = 12.dp)) {
                    Text(item.label, Modifier.fillMaxWidth(), style = ThemeAccessor.typography.label)
                    Column(Modifier.padding(top = 8.dp)) { showStatusIndicator(value, ThemeAccessor.typography.body) }
                }
                else -> InfoRow(if (value is String) item else InfoItem(item.label, ""), isLast = false, showDivider = true)
            }
            // Called after every row, including the last; ListDividers decides from the index and
            // size.
            ListDividers(dividerStyle, index, items.size)
        }
    }
}
