package device.info

import android.content.Context
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.feedback.Dimens
import com.soldelor.oblalin.R

object StringFormatter {
    /**
     * Fills the named placeholders of a string resource: each "{key}" of the template is replaced by
     * the value of key; a placeholder with no value stays as it is.
     */
    fun format(template: String, values: Map<String, String>): String {
        // Keys are given without braces; for example, key "name" fills "{name}".
        var result = template
        // Replacements run one key at a time in the map's order. A value containing "{b}" is
        // therefore filled too if b comes later: {"a": "{b}", "b": "x"} turns "{a}" into "x".
        values.forEach { (key, value) -> result = result.replace("{$key}", value) }
        return result
    }

    /**
     * Mirrors the modifier horizontally on right-to-left layouts, so a directional icon points the
     * reading way.
     */
    fun adjustForContext(modifier: Modifier, context: Context): Modifier =
        if (Dimens.isRtl(context)) modifier.scale(scaleX = -1f, scaleY = 1f) else modifier
}

/**
 * Gives an otherwise undescribed image the name of the signature sound preset it stands for.
 */
fun Modifier.semanticsWithCd(context: Context): Modifier =
    semantics { contentDescription = context.getString(R.string.eq_belkin_signature) }
