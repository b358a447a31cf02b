/*
 * Fills accessibility collection-item info for semantics nodes, so that a node's selectable
 * siblings are reported as one row or one column. applyCollectionInfo gathers the parent's
 * children that carry Selected and calls isSpacingUniform to choose between a horizontal and a
 * vertical spread. It then sets the node's row or column from its index in that list.
 * isCollectionNode tests the same two properties, CollectionInfo and f_4, that the placement step
 * reads from the parent.
 */
package ui.accessibility

import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.m_2
import ui.compat.AccessibilityNodeInfoCompat
import ui.compat.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import ui.geometry.PackedOffset
import ui.semantics.SemanticsNode
import ui.semantics.SemanticsProperties
import ui.semantics.getOrNull
import kotlin.math.abs

/**
 * Determines collection aware information related items.
 */
object AccessibilityCollectionHelper {

    /**
     * Sums the distances between consecutive nodes and returns true when the
     * vertical part of that sum is smaller than the horizontal part.
     */
    fun isSpacingUniform(traversalNodes: List<SemanticsNode>): Boolean {
        // With zero or one node there are no gaps to compare, and the result is true.
        if (traversalNodes.size < 2) {
            return true
        }
        val distances: MutableList<PackedOffset> = ArrayList()
        var current = traversalNodes[0]
        // Each neighbouring pair in list order adds the absolute x and y differences of the values
        // read through d().a(), so the list order shapes the total.
        for (next in traversalNodes.subList(1, traversalNodes.size)) {
            val curNext = PackedOffset(
                m_2.d(
                    abs(current.d().a().x() - next.d().a().x()),
                    abs(current.d().a().y() - next.d().a().y())
                )
            )
            distances.add(curNext)
            current = next
        }
        val distance = distances.reduce { d1: PackedOffset, d2: PackedOffset ->
            PackedOffset(PackedOffset.plus(d1.packed, d2.packed))
        }
        // For example, y values 10, 12, 10 with x values 0, 100, 200 give gaps (100,2) and
        // (100,2), which sum to (200,4), and 4 < 200 returns true. Equal totals return false.
        return distance.y() < distance.x()
    }

    fun isCollectionNode(node: SemanticsNode): Boolean {
        return node.config.getOrNull(SemanticsProperties.CollectionInfo) != null
                || node.config.getOrNull(SemanticsProperties.f_4) != null
    }

    fun applyCollectionInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
        // This step runs for any node with CollectionItemInfo and uses zero indices and spans. The
        // placement below can replace it.
        if (node.config.getOrNull(SemanticsProperties.CollectionItemInfo) != null) {
            val itemInfoCompat = CollectionItemInfoCompat.obtain(
                0,
                0,
                0,
                0,
                false,
                node.config.getOrElse(SemanticsProperties.Selected) { false }
            )
            info.a.setCollectionItemInfo(itemInfoCompat.a as AccessibilityNodeInfo.CollectionItemInfo)
        }

        val parent = node.parent() ?: return

        // Placement needs a parent with f_4. If that parent also has a CollectionInfo, both its
        // row and column counts must be non-negative.
        if (parent.config.getOrNull(SemanticsProperties.f_4) == null) {
            return
        }
        val collectionInfo = parent.config.getOrNull(SemanticsProperties.CollectionInfo)
        if (collectionInfo != null && (collectionInfo.rowCount < 0 || collectionInfo.columnCount < 0)) {
            return
        }
        // A node without a Selected entry is not placed. Siblings without one are also left out of
        // the index count.
        if (!node.config.contains(SemanticsProperties.Selected)) {
            return
        }

        val traversalNodes: MutableList<SemanticsNode> = ArrayList()
        for (child in parent.children()) {
            if (!child.config.contains(SemanticsProperties.Selected)) {
                continue
            }
            traversalNodes.add(child)
        }

        if (traversalNodes.isEmpty()) {
            return
        }

        // For example, the second of three selectable siblings spread horizontally gets row 0,
        // column 1, with spans of 1. Spread vertically, it gets row 1, column 0.
        val uniformSpacing = isSpacingUniform(traversalNodes)
        for (index in traversalNodes.indices) {
            val traversalNode = traversalNodes[index]
            if (traversalNode.id != node.id) {
                continue
            }
            val row = if (uniformSpacing) 0 else index
            val col = if (uniformSpacing) index else 0
            val compat = CollectionItemInfoCompat.obtain(
                row,
                1,
                col,
                1,
                false,
                traversalNode.config.getOrElse(SemanticsProperties.Selected) { false })
            // The loop does not stop at the first match, so if several children share the node's
            // id, the last one sets the info.
            info.a.setCollectionItemInfo(compat.a as AccessibilityNodeInfo.CollectionItemInfo)
        }
    }

}
