/*
 * Wraps a context and a broadcast receiver as a Compose disposable-effect result, so that
 * disposing the effect unregisters the receiver from that same context.
 */
package app.setup.ui

import android.content.BroadcastReceiver
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

public class ReceiverDisposable2(
    private val context: Context,
    private val receiver: BroadcastReceiver) : DisposableEffectResult {

    override fun dispose() {
        context.unregisterReceiver(receiver)
    }
}
