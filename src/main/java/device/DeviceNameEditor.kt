package device

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.lifecycle.LiveData
import names.NameInput

/**
 * Follows how much of [activity]'s window the keyboard covers while a name sheet is open: the sheet
 * shortens itself by [layoutOffset]; observers get a [NameInput.State] on each change.
 */
class DeviceNameEditor(private val activity: Activity) : LiveData<NameInput.State>() {

    /** The pixels of the window's height that the keyboard (or any other inset) covers now. */
    val layoutOffset: Int
        get() {
            val root = activity.window.decorView
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            // For example, a decor height of 2400 with a visible bottom of 1500 gives 900. The
            // clamp keeps the result at 0 when the visible frame reaches past the decor view, so
            // it is never negative.
            return (root.height - visible.bottom).coerceAtLeast(0)
        }

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val offset = layoutOffset
        // Global layout fires on every layout pass, so observers get a state only when the offset
        // really changes.
        if (value?.layoutOffset != offset) value = NameInput.State(offset)
    }

    /**
     * The listener is attached only while something observes. onInactive removes it so the view
     * tree stops calling this object.
     */
    override fun onActive() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onInactive() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
