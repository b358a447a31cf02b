/*
 * Shows a minimal ModalBottomFragment subclass in a themed AppCompatActivity and inspects the
 * dialog's design_bottom_sheet view. It checks that the content from createContentView is the
 * fragment's view and is handed to onContentViewCreated. It also checks that the sheet takes the
 * height computeHeight returns, less any amount adjustHeight subtracts, and that a full-height
 * sheet takes the whole display height.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldelor.oblalin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class ModalBottomFragmentTest {

    /**
     * Records the view passed to onContentViewCreated, so the test can compare it with the
     * fragment's own view.
     */
    class TextSheet(private val fullHeight: Boolean) : ModalBottomFragment() {
        override val isFullHeight: Boolean get() = fullHeight
        var created: View? = null

        override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(requireContext()).apply { text = "Sheet body" }

        override fun onContentViewCreated(view: View) {
            created = view
        }
    }

    private fun show(sheet: TextSheet): View {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the unstarted activity, so it is already in place when setup creates
        // its views.
        controller.get().setTheme(R.style.Theme_OblalinAndroid)
        val activity = controller.setup().get()
        sheet.show(activity.supportFragmentManager, "sheet")
        // show commits the fragment transaction asynchronously; idling runs it, and the dialog
        // then shows.
        ShadowLooper.idleMainLooper()
        assertTrue(sheet.dialog!!.isShowing)
        return sheet.dialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
    }

    @Test
    fun theSheetHoldsItsContentAtTheComputedHeight() {
        val sheet = TextSheet(fullHeight = false)
        val bottomSheet = show(sheet)
        val screen = sheet.resources.displayMetrics.heightPixels

        assertSame(sheet.view, sheet.created)
        assertEquals("Sheet body", (sheet.created as TextView).text)
        // A non-full-height sheet takes 90% of the display height, truncated; for example, 2000 px
        // gives 1800.
        assertEquals((screen * 0.9f).toInt(), sheet.computeHeight())
        assertEquals(sheet.computeHeight(), bottomSheet.layoutParams.height)

        // true subtracts the amount and false restores the computed height; with 1800 px, the
        // steps are 1700 and then 1800 again.
        sheet.adjustHeight(100, true)
        assertEquals(sheet.computeHeight() - 100, bottomSheet.layoutParams.height)
        sheet.adjustHeight(100, false)
        assertEquals(sheet.computeHeight(), bottomSheet.layoutParams.height)
    }

    @Test
    fun aFullHeightSheetFillsTheScreen() {
        val sheet = TextSheet(fullHeight = true)
        val bottomSheet = show(sheet)
        assertEquals(sheet.resources.displayMetrics.heightPixels, bottomSheet.layoutParams.height)
    }
}
