/*
 * Schedules a one-shot timer that, after 1000 ms, launches work in the fragment's lifecycle scope
 * to open setup.
 */
package devicelist.ui

import androidx.lifecycle.lifecycleScope
import com.soldelor.oblalin.ui.devicelist.DeviceListFragment
import java.util.Timer
import java.util.TimerTask

internal class ScheduleSetupLaunchCoroutine(private val fragment: DeviceListFragment) {
    fun invokeSuspend() {
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // The timer thread only launches the block, which waits until the fragment is
                // resumed; dropping the key first makes a later fromBundle read shouldLaunchSetup
                // as false.
                fragment.lifecycleScope.launchWhenResumed {
                    fragment.arguments?.remove("shouldLaunchSetup")

                    fragment.navigateToSetup()

                }
            }
        }, 1000L)
    }
}
