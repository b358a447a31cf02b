/*
 * Pairs a scene label with the icons drawn for its active and inactive states.
 */
package app.dashboard.compose

import androidx.compose.ui.graphics.painter.Painter

data class SceneItem(
    val label: String,
    val activeIcon: Painter,
    val inActiveIcon: Painter
)
