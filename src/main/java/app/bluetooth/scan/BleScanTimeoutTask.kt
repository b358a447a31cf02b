package app.bluetooth.scan

import android.util.Log
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * ==============================================================================================
 * Scan timeout task.
 * Call scanner.stopScan when the scan times out and finish the scan round. If there are no
 * pending device reads the listeners are notified, otherwise a task is set to clear the
 * pending device list.
 * ==============================================================================================
 */
class BleScanTimeoutTask(val owner: BleDiscovery) : TimerTask() {
    /**
     * Runs on the Timer thread. The scanner is stopped first so that no new results start reads
     * while the round finishes.
     */
    override fun run() {
        Log.d(BleDiscovery.TAG, "Scan timed out")
        // The round's state is the main thread's, where the reads use it.
        owner.coroutineScope.launch(owner.mainDispatcher) {
            owner.bluetoothAdapter.bluetoothLeScanner?.stopScan(owner.scanCallback)
            owner.finishScanRound()
        }
    }
}
