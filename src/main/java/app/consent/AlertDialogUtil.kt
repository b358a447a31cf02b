package app.consent

import androidx.appcompat.app.AlertDialog
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder

/**
 * Stateless helper; every call builds a new dialog from the builder it is given.
 */
object AlertDialogUtil {
    /**
     * Adds the buttons to the builder's dialog and shows it.
     */
    fun showDialog(builder: OblalinDialogBuilder, vararg buttons: OblalinDialogBuilder.DialogButton?): AlertDialog {
        // Null entries in buttons are passed to addButtons as they are. The dialog is shown before
        // it is returned, so a caller can dismiss it at once.
        val dialog = builder.addButtons(*buttons).create()
        dialog.show()
        return dialog
    }

    /** The same, with the buttons in an array, as some callers hold them. */
    @JvmName("showDialogWithButtons")
    fun showDialog(builder: OblalinDialogBuilder, buttons: Array<OblalinDialogBuilder.DialogButton?>): AlertDialog =
        showDialog(builder, *buttons)
}
