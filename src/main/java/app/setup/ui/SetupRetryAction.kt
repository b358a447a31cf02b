/*
 * A no-argument retry callback that first updates the view model's retry duration and then calls
 * handleConnect with the stored fragment, analytics, device and context.
 */
package app.setup.ui

import android.content.Context
import app.analytics.AnalyticsLogger
import app.ui.ModalBottomFragment
import ble.device.BtDevice
import com.soldelor.oblalin.ui.setup.SetupViewModel

class SetupRetryAction(
    private val viewModel: SetupViewModel,
    private val fragment: ModalBottomFragment,
    private val analytics: AnalyticsLogger?,
    private val device: BtDevice?,
    private val context: Context) : Function0<Unit> {
    override fun invoke() {
        // This runs before handleConnect, so the updated duration is in place when the connect
        // attempt starts.
        viewModel.updateRetryDuration()
        handleConnect(fragment, viewModel, analytics, device, context)
    }

}
