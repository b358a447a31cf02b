/*
 * Semantics callback whose body also sets no properties on the receiver.
 */
package app.dashboard.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object SemanticsPropertiesLambda : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(properties: SemanticsPropertyReceiver) {
    }
}
