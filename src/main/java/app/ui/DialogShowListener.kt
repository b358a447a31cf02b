package app.ui

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import util.LocaleUtils

/**
 * A class that implements [DialogInterface.OnShowListener] for adjusting dialogs upon showing.
 * Possible listeners:
 * - [ModalBottomFragment] uses [DialogShowListener] to adjust its height after its dialog is shown.
 * - [OblalinDialogBuilder] uses [DialogShowListener] to align the message of its dialog to the end on RTL locales.
 */
class DialogShowListener private constructor(
    val kind: Int,
    val target: Any,
) : DialogInterface.OnShowListener {
    /**
     * The kind code selects the branch in onShow: 0 for bottom sheets, 1 for message dialogs.
     */
    constructor(fragment: ModalBottomFragment) : this(0, fragment)
    constructor(builder: OblalinDialogBuilder) : this(1, builder)

    /**
     * Adjusts the shown dialog according to [kind].
     */
    override fun onShow(di: DialogInterface) {
        // Any kind other than 0 is treated as a dialog builder, and target is cast without a
        // check.
        when (kind) {
            // ModalBottomSheet listener:
            // Adjust the height of the sheet and the dialog depending if it should be full-size.
            0 -> when (val b = target as ModalBottomFragment) {
                else -> {
                    // This cast throws if a ModalBottomFragment is shown in anything other than a
                    // BottomSheetDialog.
                    val d = di as BottomSheetDialog
                    d.findViewById<View>(com.soldelor.oblalin.R.id.design_bottom_sheet)?.let { v ->
                        // 1) adjust window height
                        val behavior = BottomSheetBehavior.from(v)
                        // Reassigning layoutParams, rather than only mutating them, makes the view
                        // request a new layout with the computed height.
                        v.layoutParams = v.layoutParams.apply {
                            height = b.computeHeight()
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                        }

                        // 2) configure sheet behavior
                        behavior.apply {
                            // With fitToContents off and dragging disabled, the sheet stays at the
                            // height set above instead of collapsing to its content size.
                            isFitToContents = false
                            isDraggable = false
                            isHideable = true
                            state = BottomSheetBehavior.STATE_EXPANDED
                        }

                        // This sets the proper background of dialog.
                        b.dialog?.context?.let { context ->
                            v.background =
                                ContextCompat.getDrawable(
                                    context,
                                    com.soldelor.oblalin.R.drawable.bottom_dialog_view_background
                                )
                        }
                    }

                    // 3) (adjust cancellation)
                    if (!b.isFullHeight)
                        // Only sheets that are not full height ignore outside taps; full-height
                        // sheets keep the dialog's default behavior.
                        b.dialog?.setCanceledOnTouchOutside(false)
                }
            }

            else -> when (val b = target as OblalinDialogBuilder) {
                // AlertDialog listener
                // This code changes the gravity (alignment) of the dialog message if the current locale is RTL.
                else -> {
                    // Only the message text is re-aligned; title and buttons keep their gravity.
                    if (LocaleUtils.isRtl(b.context)) {
                        b.dialog?.findViewById<TextView>(android.R.id.message)?.gravity =
                            Gravity.END
                    }
                }
            }
        }
    }

}
