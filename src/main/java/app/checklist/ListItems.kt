/*
 * Draws a column of rows, each with a title and an optional description, followed by the dividers
 * that ListDividers chooses for that row. Both colours and clickability follow disabled, so a
 * disabled list is greyed out and ignores onItemClick.
 */
package app.checklist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.battery.ListDividers
import app.battery.NavigationIcon
import app.listitem.ListItem
import app.theme.ThemeAccessor

/**
 * A column of title/description rows with dividers after [dividerStyle] (a mask of
 * [app.listitem.DividerStyle]). A disabled list draws its text greyed and takes no clicks; rows
 * are clickable only when [onItemClick] is given, and show a chevron when [showArrow] is set.
 */
@Composable
fun ListItems(
    items: List<ListItem>,
    dividerStyle: Int = 0,
    disabled: Boolean = false,
    showArrow: Boolean = true,
    onItemClick: ((Int, ListItem) -> Unit)? = null,
) {
    // Both text colours switch to the inactive colour together, so the whole row reads as greyed
    // out when disabled.
    val titleColor = if (disabled) ThemeAccessor.colorScheme.inactive else ThemeAccessor.colorScheme.primaryText
    val descriptionColor = if (disabled) ThemeAccessor.colorScheme.inactive else ThemeAccessor.colorScheme.secondaryText
    Column(modifier = Modifier.fillMaxWidth()) {
        items.forEachIndexed { index, item ->
            var rowModifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 60.dp)
            // When there is no handler or the list is disabled, no click modifier is attached, so
            // the row is not announced as clickable.
            if (onItemClick != null && !disabled) {
                rowModifier = rowModifier.clickable { onItemClick(index, item) }
            }
            // mergeDescendants joins the title and description into one node, so a screen reader
            // reads the row as a single item.
            Row(
                modifier = rowModifier.semantics(mergeDescendants = true) {},
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text all the width the chevron leaves free, so a long title
                // wraps instead of pushing the chevron out.
                Column(modifier = Modifier.weight(1f).padding(vertical = 10.dp)) {
                    Text(item.title, style = ThemeAccessor.typography.body.copy(color = titleColor))
                    // A null or empty description draws nothing and leaves a single-line row at
                    // least 60 dp tall.
                    if (!item.description.isNullOrEmpty()) {
                        Text(
                            item.description,
                            modifier = Modifier.padding(top = 4.dp),
                            style = ThemeAccessor.typography.caption.copy(color = descriptionColor),
                        )
                    }
                }
                if (showArrow) {
                    NavigationIcon(Modifier.padding(start = 10.dp))
                }
            }
            // Called after every row, including the last. Whether a line appears there is decided
            // by ListDividers from the style, the index and the count.
            ListDividers(dividerStyle, index, items.size)
        }
    }
}
