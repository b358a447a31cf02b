package app.dashboard.compose

import com.soldelor.oblalin.ui.dashboard.DashboardFragment
import java.util.TimerTask

/**
 * Runs on the timer thread and calls refreshEqState with false.
 */
class StopPlaybackTask(private val dashboardFragment: DashboardFragment) : TimerTask() {
    override fun run() {
        dashboardFragment.musicProcessingViewModel.refreshEqState(false)
    }
}
