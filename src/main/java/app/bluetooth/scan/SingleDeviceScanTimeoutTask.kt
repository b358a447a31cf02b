package app.bluetooth.scan

import android.util.Log
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * ==============================================================================================
 * Scan timeout task.
 * Call scanner.stopScan when the scan times out and finish the scan. If no device was found
 * and device reads are still pending, a task is set to clear the pending device list;
 * otherwise the listeners are notified.
 * ==============================================================================================
 */
class SingleDeviceScanTimeoutTask(val owner: BleDiscoverySingleDevice) : TimerTask() {
    /**
     * Runs on the Timer thread. finishScan then either delivers the result or waits 5000 ms more
     * for pending reads.
     */
    override fun run() {
        Log.d(BleDiscoverySingleDevice.TAG, "Scan timed out")
        // The round's state is the main thread's, where the reads use it.
        owner.coroutineScope.launch(owner.mainDispatcher) {
            owner.stopScan2()

            owner.finishScan()
        }
    }
}
