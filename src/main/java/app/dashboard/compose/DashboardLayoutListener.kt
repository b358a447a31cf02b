package app.dashboard.compose

import android.view.View
import com.soldelor.oblalin.ui.dashboard.DashboardFragment

/** The header collapses only while the dashboard's body is taller than the room it has. */
class DashboardLayoutListener(private val fragment: DashboardFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        // Direction 1 checks downward and -1 upward. When neither can scroll, the content fits and
        // swiping the header is turned off.
        fragment.binding.motionLayout.isInteractionEnabled = view.canScrollVertically(1) || view.canScrollVertically(-1)
    }
}
