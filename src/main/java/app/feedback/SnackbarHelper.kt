package app.feedback

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.devicelist.DeviceConnectionState

import com.soldelor.oblalin.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.material.snackbar.SnackbarManager

import resources.ResourceLoader

import java.util.concurrent.TimeUnit

object SnackbarHelper {
    fun showError(view: View, message: String) {
        val applicationContext = view.context.getApplicationContext()
        show(
            view,
            message,
            true,
            ResourceLoader.DrawableLoader.getDrawable(applicationContext, R.drawable.ic_exclaimation)!!
        )
    }

    fun showSuccess(parentView: View, message: String) {
        val applicationContext = parentView.context.getApplicationContext()
        show(
            parentView,
            message,
            true,
            ResourceLoader.DrawableLoader.getDrawable(applicationContext, R.drawable.bordered_checkmark)!!
        )
    }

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

        val context = parent!!.getContext()

        val inflater: LayoutInflater = LayoutInflater.from(context)
        val array = context.obtainStyledAttributes(Snackbar.r)
        val snackbarBackgroundViewStyle = array.getResourceId(0, -1)
        val snackbarButtonStyle = array.getResourceId(1, -1)
        array.recycle()
        // Falls back to the design layout when either style attribute is missing, shown by a -1
        // result.
        val layout =
            inflater.inflate(
                if ((snackbarBackgroundViewStyle == -1 || snackbarButtonStyle == -1)) R.layout.design_layout_snackbar_include else R.layout.mtrl_layout_snackbar_include,
                parent,
                false
            ) as SnackbarContentLayout;
        val snackbar = Snackbar(context, parent, layout, layout)

        // The default message view is blanked before the snackbar layout's children are cleared
        // and replaced with the custom notification view.
        val snackbarContent = snackbar.c.getChildAt(0) as SnackbarContentLayout
        val tv: TextView = snackbarContent.getMessageView()
        tv.text = ""

        snackbar.e = Snackbar.LENGTH_INDEFINITE
        snackbar.c.setBackground(
            ResourceLoader.DrawableLoader.getDrawable(applicationContext, R.drawable.bottom_messaging_skin)
        )
        val sbloLayout = snackbar.c as com.google.android.material.snackbar.Snackbar.SnackbarLayout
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
            snackbar.c.setOnClickListener(DeviceConnectionState(snackbar))
        }

        // Replaces the indefinite length set above, so the snackbar lasts three seconds.
        snackbar.e = TimeUnit.SECONDS.toMillis(3).toInt()
        val manager = SnackbarManager.b()
        val timing = snackbar.i()
        val callback = snackbar.m
        // Registers the snackbar with the shared manager under its lock: the current record is
        // updated in place, otherwise this one becomes the next record and is shown at once when
        // nothing else stays on screen.
        synchronized(manager.a) {
            if (manager.c(callback)) {
                var record = manager.c
                record.b = timing
                manager.b.removeCallbacksAndMessages(record)
                manager.g(manager.c)
            } else {
                if (manager.d(callback)) {
                    manager.d.b = timing
                } else {
                    manager.d = SnackbarManager.SnackbarRecord(timing, callback)
                }
                val record = manager.c
                if (record == null || !manager.a(record, 4)) {
                    manager.c = null
                    manager.h()
                }
                // Returning inside the synchronized block still releases the lock.
                return
            }
        }
    }
}
