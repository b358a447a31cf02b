package app.ui.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import java.util.Locale

/** Sets the content description to the text in lower case. */
class LowercaseSemanticsLambda(
    private val text: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = text.lowercase(Locale.ROOT)
    }
}
