package app.ui.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Clears the node's semantics without setting any. */
object ClearAndSetEmptySemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Sets no properties, so the node ends up with empty semantics.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) = Unit
}
