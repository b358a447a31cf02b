/*
 * Supplies a semantics block that sets no properties on its receiver.
 */
package permissions

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object EmptySemanticsAlt : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {}
}
