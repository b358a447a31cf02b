package app.feedback

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.soldelor.oblalin.R
import com.google.android.material.snackbar.Snackbar

import java.util.concurrent.TimeUnit

object SnackbarHelper {
    fun showError(view: View, message: String) {
        val applicationContext = view.context.getApplicationContext()
        show(
            view,
            message,
            true,
            AppCompatResources.getDrawable(applicationContext, R.drawable.ic_exclaimation)!!
        )
    }

    fun showSuccess(parentView: View, message: String) {
        val applicationContext = parentView.context.getApplicationContext()
        show(
            parentView,
            message,
            true,
            AppCompatResources.getDrawable(applicationContext, R.drawable.bordered_checkmark)!!
        )
    }

    /** The success snackbar under the name the observers call it by. */
    fun show(view: View, message: String) = showSuccess(view, message)

    /*
         Displays a Snackbar with a custom message and icon, optionally dismissed on click.
     */
    fun show(
        view: View,
        message: String,
        dismissOnClick: Boolean?,
        drawable: Drawable
    ) {

        val applicationContext = view.getContext().getApplicationContext()

        // Walks up from the given view until it reaches a CoordinatorLayout or the content frame;
        // otherwise it keeps the highest other FrameLayout seen.
        var current: View? = view
        var parent: ViewGroup? = null

        // Traverse up the view hierarchy to find a suitable parent
        while (current != null) {
            if (current is CoordinatorLayout) {
                parent = current
                break
            } else if (current is FrameLayout) {
                if (current.id == android.R.id.content) {
                    parent = current
                    break
                } else {
                    // Overwritten by each higher FrameLayout, so the outermost one wins when no
                    // better parent exists.
                    parent =
                        current  // Keep track of a FrameLayout that isn't R.id.content

                }
            }

            // Move up the hierarchy only if we have a valid parent
            val parentView = current.parent
            current = if (parentView is View) parentView else null
        }

        // If we haven't found a suitable parent, fall back to the last FrameLayout we encountered
        // or throw an error if none was found
        if (parent == null) {
            // Reached only when no CoordinatorLayout or FrameLayout sits anywhere above the view.
            throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
        }

        val snackbar = Snackbar.make(parent, "", Snackbar.LENGTH_INDEFINITE)

        // The default message view is replaced with the custom notification view.
        val sbloLayout = snackbar.view as Snackbar.SnackbarLayout
        sbloLayout.setBackground(
            AppCompatResources.getDrawable(applicationContext, R.drawable.bottom_messaging_skin)
        )
        sbloLayout.removeAllViews()

        val content: View =
            View.inflate(applicationContext, R.layout.success_notification_fragment, null)

        sbloLayout.setElevation(4.0f)
        sbloLayout.setTranslationZ(40f)
        sbloLayout.setPadding(0, 0, 0, 0)
        // Index 0 puts the custom content first among the cleared layout's children.
        sbloLayout.addView(content, 0)

        val txtNotification = content.findViewById<TextView>(R.id.txtNotificationMessage)
        txtNotification?.setText(message)

        val imgNotificationIcon = content.findViewById<ImageView>(R.id.imgNotificationIcon)
        imgNotificationIcon?.setBackground(drawable)

        // Throws if dismissOnClick is null, because the nullable flag is force-unwrapped.
        if (dismissOnClick!!) {
            sbloLayout.setOnClickListener { snackbar.dismiss() }
        }

        // Replaces the indefinite length set above, so the snackbar lasts three seconds.
        snackbar.duration = TimeUnit.SECONDS.toMillis(3).toInt()
        snackbar.show()
    }
}
