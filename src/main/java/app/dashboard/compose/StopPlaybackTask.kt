package app.dashboard.compose

import com.soldelor.oblalin.ui.dashboard.DashboardFragment
import java.util.TimerTask

/**
 * Runs on the timer thread and asks for the equalizer state again, unforced.
 */
class StopPlaybackTask(private val dashboardFragment: DashboardFragment) : TimerTask() {
    override fun run() {
        dashboardFragment.musicProcessingViewModel.requestRefresh(false)
    }
}
