package app.bluetooth.scan

import android.util.Log
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * ==============================================================================================
 * Clear pending devices task.
 * Clear the pending device address list, call scanner.stopScan and finish the scan round,
 * which notifies the listeners.
 * ==============================================================================================
 */
class ClearPendingScanTask(val owner: BleDiscovery) : TimerTask() {
    /**
     * Clearing pending first makes finishScanRound deliver results instead of scheduling another
     * 5000 ms wait.
     */
    override fun run() {
        Log.d(BleDiscovery.TAG, "Clear pending devices timed out")
        // The round's state is the main thread's, where the reads use it.
        owner.coroutineScope.launch(owner.mainDispatcher) {
            owner.pendingAddresses.clear()
            owner.bluetoothAdapter.bluetoothLeScanner?.stopScan(owner.scanCallback)
            owner.finishScanRound()
        }
    }
}
