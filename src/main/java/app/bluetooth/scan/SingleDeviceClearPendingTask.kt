package app.bluetooth.scan

import android.util.Log
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * ==============================================================================================
 * Clear pending devices task.
 * Clear the pending device address list, call scanner.stopScan and finish the scan, which
 * notifies the listeners.
 * ==============================================================================================
 */
class SingleDeviceClearPendingTask(val owner: BleDiscoverySingleDevice) : TimerTask() {
    /**
     * Clearing pending first makes finishScan notify listeners right away, with the found device
     * or an empty list, instead of rescheduling this task.
     */
    override fun run() {
        Log.d(BleDiscoverySingleDevice.TAG, "Clear pending devices timed out")
        // The round's state is the main thread's, where the reads use it.
        owner.coroutineScope.launch(owner.mainDispatcher) {
            owner.pendingAddresses.clear()
            owner.stopScan2()

            owner.finishScan()
        }
    }
}
