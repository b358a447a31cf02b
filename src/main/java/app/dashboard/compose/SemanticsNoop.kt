package app.dashboard.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * A shared semantics lambda that sets no properties on its receiver.
 */
val SemanticsNoop: (SemanticsPropertyReceiver) -> Unit = {}
