/*
 * Semantics callback whose body sets no properties on the receiver.
 */
package app.dashboard.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object SemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
    }
}
