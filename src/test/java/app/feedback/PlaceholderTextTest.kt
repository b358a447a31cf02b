/*
 * Checks two text-filling helpers. StringFormatter.format swaps each {name} token for its value in
 * a map and leaves tokens with no entry as they are. PlaceholderText.Builder is called inside a
 * Compose content block on a Robolectric activity; it swaps each {id} token for its content, makes
 * that content bold and tags it with a string annotation named after the id.
 */
package app.feedback

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldelor.oblalin.R
import device.info.StringFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class PlaceholderTextTest {

    @Test
    fun namedPlaceholdersAreFilledAndUnknownOnesKept() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The expected text is built from the resource itself, so the check holds for any wording
        // that contains {presetName}.
        val template = context.getString(R.string.duplicated_bands_configuration_message)
        assertEquals(template.replace("{presetName}", "Bass"), StringFormatter.format(template, mapOf("presetName" to "Bass")))
        // "{b}" has an entry and becomes "2", while "{a}" has none and stays as literal text.
        assertEquals("{a} and 2", StringFormatter.format("{a} and {b}", mapOf("b" to "2")))
    }

    @Test
    fun thePlaceholderIsFilledBoldAndTaggedWithItsId() {
        // The builder is called inside setContent, so it runs during composition, which needs a
        // fully set-up activity.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var text: AnnotatedString? = null
        activity.setContent {
            text = PlaceholderText.Builder("Tap {action_button} to retry, {action_button} again")
                .addPlaceholder(id = "action_button", content = AnnotatedString("Ok"))
                .applyStyle()
                .build()
        }
        // Idling the main looper lets the content block run and assign text before it is read
        // below.
        ShadowLooper.idleMainLooper()

        val result = text!!
        assertEquals("Tap Ok to retry, Ok again", result.text)
        val bold = result.spanStyles.filter { it.item.fontWeight == FontWeight.Bold }.map { it.start until it.end }
        // "Tap " is 4 characters, so the first "Ok" spans 4 until 6. " to retry, " adds 11
        // characters, so 6 + 11 = 17 and the second "Ok" spans 17 until 19.
        assertEquals(listOf(4 until 6, 17 until 19), bold)
        // Each filled token carries an annotation under the tag "action_button", starting at the
        // same offsets as its bold span.
        assertEquals(listOf(4, 17), result.getStringAnnotations("action_button", 0, result.length).map { it.start })
    }
}
