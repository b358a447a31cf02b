/*
 * Measures its single child with the incoming constraints, sizes itself to that child and places
 * it at the origin with the stored zIndex, so only drawing order changes, not position or size.
 */
package modifier.zindex

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.Constraints

import app.ui.layout.LayoutModifier
import app.ui.layout.MeasureResult
import app.ui.layout.MeasureScope
import app.ui.layout.SubcomposeMeasurable

class ZIndexModifier(
    val zIndex: Float,
    inspectorInfo: InspectorInfo.() -> Unit
) : InspectorValueInfo(inspectorInfo), LayoutModifier {
    override fun MeasureScope.measure(
        measurable: SubcomposeMeasurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measureChild(constraints)
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0, zIndex)
        }
    }

    /**
     * Equality and hash depend only on zIndex, so inspector info never affects comparison.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? ZIndexModifier)?.zIndex == zIndex
    }

    override fun hashCode(): Int {
        return zIndex.hashCode()
    }

    override fun toString(): String = "ZIndexModifier(zIndex=$zIndex)"
}
