/*
 * Packs the arguments of connectToDevice into a plain () -> Unit object, so the call can be handed
 * over as a callback and run each time it is invoked.
 */
package app.setup.ui

import android.content.Context
import app.analytics.AnalyticsLogger
import ble.device.BtDevice
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.ui.setup.SetupViewModel

internal class SetupStartAction(
    val context: Context,
    val stateHolder: ModalBottomFragment,
    val viewModel: SetupViewModel,
    val eventSink: BtDevice,
    val analytics: AnalyticsLogger
) : () -> Unit {
    override fun invoke() = connectToDevice(context, stateHolder, viewModel, eventSink, analytics)
}
