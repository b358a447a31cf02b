/*
 * Shows a dialog through AlertDialogUtil.showDialog on a themed plain activity, with two buttons
 * and a null between them. Clicking Cancel must run only Cancel's action, close the dialog and
 * call the dismiss listener exactly once. The returned dialog must also be the one the builder
 * holds.
 */
package com.soldelor.oblalin.ui.custom

import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.consent.AlertDialogUtil
import com.soldelor.oblalin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class OblalinDialogBuilderTest {

    @Test
    fun eachButtonRunsItsOwnActionThenDismissesTheDialog() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup(), so the activity is created with the app's theme.
        controller.get().setTheme(R.style.Theme_OblalinAndroid)
        val activity = controller.setup().get()
        val clicked = mutableListOf<String>()
        var dismissed = 0

        val builder = OblalinDialogBuilder(activity, R.style.oblalinAlertDialog)
        builder.createTitleView("Delete preset?")
        builder.setMessage("It cannot be undone.")
        builder.setOnDismissListener { dismissed++ }
        val dialog = AlertDialogUtil.showDialog(
            builder,
            OblalinDialogBuilder.DialogButton("Delete", OblalinDialogBuilder.ButtonStyle.FILLED) { clicked += "Delete" },
            null,
            OblalinDialogBuilder.DialogButton("Cancel", OblalinDialogBuilder.ButtonStyle.TEXT) { clicked += "Cancel" },
        )
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)
        assertEquals(dialog, builder.dialog)

        // The null middle argument adds no button, so only Delete and Cancel are found, in that
        // order.
        val buttons = dialog.window!!.decorView.touchables.filterIsInstance<Button>()
        assertEquals(listOf("Delete", "Cancel"), buttons.map { it.text.toString() })
        buttons.first { it.text == "Cancel" }.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("Cancel"), clicked)
        assertFalse(dialog.isShowing)
        // One dismissal shows that the button's action and the dismiss both ran for a single
        // click.
        assertEquals(1, dismissed)
    }
}
