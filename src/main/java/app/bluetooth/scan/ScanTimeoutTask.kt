/*
 * Timer task that ends a DeviceScanner scan through finishScan when the timeout fires.
 */
package app.bluetooth.scan

import android.util.Log
import java.util.TimerTask

class ScanTimeoutTask(private val scanner: DeviceScanner): TimerTask() {
    override fun run() {
        Log.d(scanner.logTag, "timeout task fired")
        scanner.finishScan()
    }
}
