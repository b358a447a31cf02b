/*
 * Semantics block whose invoke sets nothing, so any node given it receives no properties.
 */
package app.ui.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object ClearAndSetNoOpSemanticsLambda :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) = Unit
}
