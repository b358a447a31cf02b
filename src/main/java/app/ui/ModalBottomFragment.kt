package app.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.soldelor.oblalin.R

/**
 * The base of the app's bottom sheets (the setup steps, the preset and rename sheets). A subclass
 * gives the sheet's content in [createContentView]; the sheet is [computeHeight] tall, sits at the
 * bottom of the screen and, unless [isFullHeight], ignores taps outside it.
 */
abstract class ModalBottomFragment : BottomSheetDialogFragment() {

    /** The sheet's title: the pane title screen readers announce, and the text of the title bar. */
    open val title: String = ""

    /** The setup step the sheet shows; sheets outside the setup flow keep 0. */
    open val stepIndex: Int = 0

    /** Whether a bar with a back button and the title sits above the content. */
    open val showsTitleBar: Boolean = false

    /** Whether the sheet fills the whole screen height. */
    open val isFullHeight: Boolean = false

    /** Sizes the sheet once its dialog is shown; set on the dialog in [onCreateDialog]. */
    val showListener: DialogInterface.OnShowListener = DialogShowListener(this)

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    /** Called with the content view once the sheet's view exists. */
    open fun onContentViewCreated(view: View) {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(showListener)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = createContentView(inflater, container, savedInstanceState)
        ViewCompat.setAccessibilityPaneTitle(content, title)
        // Without a title bar, the subclass's view is the root itself.
        if (!showsTitleBar) return content
        val context = requireContext()
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(ImageButton(context).apply {
                setImageResource(R.drawable.ic_back_button)
                background = null
                contentDescription = getString(R.string.back)
                setOnClickListener { dismiss() }
            })
            addView(TextView(context).apply {
                text = title
                textSize = 16f
                isAccessibilityHeading = true
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { gravity = android.view.Gravity.CENTER_VERTICAL })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            // Height 0 with weight 1 makes the content take all the height the bar leaves.
            addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a title bar, the root is the wrapper: index 0 is the bar and index 1 the content.
        // This must follow the order in onCreateView.
        val content = if (showsTitleBar) (view as ViewGroup).getChildAt(1) else view
        onContentViewCreated(content)
    }

    override fun onStart() {
        super.onStart()
        // The sheet is laid out from the top of the screen: its top sits where its height ends
        // the screen, so it reaches down to the bottom edge.
        (dialog as? BottomSheetDialog)?.behavior?.expandedOffset =
            resources.displayMetrics.heightPixels - computeHeight()
    }

    /**
     * The sheet's height in pixels: the screen height, or nine tenths of it when the sheet is not
     * full height.
     */
    fun computeHeight(): Int {
        val screenHeight = resources.displayMetrics.heightPixels
        // Example: a 2400-pixel screen gives a 2160-pixel sheet when it is not full height.
        return if (isFullHeight) screenHeight else (screenHeight * PARTIAL_HEIGHT).toInt()
    }

    /**
     * Shortens the sheet by [offset] pixels while the keyboard is [visible], so the content it
     * covers stays in view; restores the height when the keyboard hides.
     */
    fun adjustHeight(offset: Int, visible: Boolean) {
        // Before the dialog or the sheet container exists, nothing changes.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
            sheet.layoutParams = sheet.layoutParams.apply {
                // Measured from computeHeight each time, so repeated calls while the keyboard
                // shows never shorten the sheet further.
                height = if (visible) computeHeight() - offset else computeHeight()
            }
        }
    }

    fun navigateToFragment(directions: NavDirections) {
        // Throws IllegalStateException if this sheet is not hosted under a NavController.
        findNavController().navigate(directions)
    }

    companion object {
        /**
         * The share of the screen height taken by sheets that are not full height.
         */
        const val PARTIAL_HEIGHT = 0.9f
    }
}
