/*
 * Extends the Material alert dialog builder with a bold custom title and a vertical stack of
 * full-width buttons. Buttons collected by addButtons become views only in create. They are set as
 * the dialog's view before the base builder builds it, then wired afterwards, because each click
 * must dismiss the built dialog. createTitleView and addButtons should be called before create.
 */
package com.soldelor.oblalin.ui.custom

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import app.ui.DialogShowListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The app's alert dialog: a title view, the message, and a column of buttons added with
 * [addButtons]. Each button runs its action and then dismisses the dialog.
 */
class OblalinDialogBuilder(context: Context, @StyleRes themeResId: Int) :
    MaterialAlertDialogBuilder(context, themeResId) {

    /** The dialog made by [create]; null before. */
    var dialog: AlertDialog? = null
        private set

    private val buttons = mutableListOf<DialogButton>()

    enum class ButtonStyle { FILLED, TEXT }

    class DialogButton(val label: String, val style: ButtonStyle, val onClick: () -> Unit)

    /**
     * Sets a bold title view, which wraps long titles instead of cutting them.
     */
    fun createTitleView(title: String): OblalinDialogBuilder {
        /**
         * For example, 24 dp at density 2.0 gives 48 px, used on the top and both sides but not
         * the bottom.
         */
        val padding = dp(24)
        val titleView = TextView(context).apply {
            text = title
            textSize = 18f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(padding, padding, padding, 0)
            isAccessibilityHeading = true
        }
        setCustomTitle(titleView)
        return this
    }

    fun addButtons(vararg dialogButtons: DialogButton?): OblalinDialogBuilder {
        // Null entries are dropped, so a caller can pass an optional button as null; order is
        // kept.
        buttons.addAll(dialogButtons.filterNotNull())
        return this
    }

    override fun create(): AlertDialog {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24), dp(8), dp(24), dp(16))
        }
        val views = buttons.map { button ->
            val attr = if (button.style == ButtonStyle.TEXT) {
                // TEXT maps to the borderless style, and FILLED to the standard Material button
                // style.
                com.google.android.material.R.attr.borderlessButtonStyle
            } else {
                com.google.android.material.R.attr.materialButtonStyle
            }
            MaterialButton(context, null, attr).apply { text = button.label }
                .also { column.addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)) }
        }
        // With no buttons, whatever view the builder already had is left in place.
        if (buttons.isNotEmpty()) setView(column)
        val created = super.create()
        // Listeners are set after super.create() because they dismiss created, which does not
        // exist earlier. zip pairs each button with the view built for it, in the same order.
        buttons.zip(views).forEach { (button, view) ->
            view.setOnClickListener { _: View ->
                button.onClick()
                created.dismiss()
            }
        }
        created.setOnShowListener(DialogShowListener(this))
        dialog = created
        return created
    }

    /**
     * The result is truncated toward zero; for example, 24 at density 1.33 gives 31.92, returned
     * as 31.
     */
    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
}
