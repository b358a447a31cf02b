/*
 * Defines a semantics block that adds no properties to its receiver.
 */
package app.setup.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

val ErrorScreenSemantics: SemanticsPropertyReceiver.() -> Unit = semantics@{}
