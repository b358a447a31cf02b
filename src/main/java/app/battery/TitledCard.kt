/*
 * Lays out a titled section: a full-width header row, fixed at 60dp high on the surface colour,
 * shows the title, and the caller's content is stacked directly beneath it in a Column.
 */
package app.battery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor

@Composable
fun TitledCard(
    title: String,
    content: @Composable () -> Unit,
) {
    Column {
        // Merging descendants into one heading node lets accessibility services announce the title
        // as a single section heading.
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .background(ThemeAccessor.colorScheme.surface)
                .semantics(mergeDescendants = true) { heading() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 20.dp),
                style = ThemeAccessor.typography.title,
            )
        }
        // The content gets no padding or background from this card, so it must style itself.
        content()
    }
}
