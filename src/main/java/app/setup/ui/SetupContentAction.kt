/*
 * Packs the arguments of DeviceRow into an object of composable function type, so the row can be
 * passed around as a value and rendered whenever it is invoked.
 */
package app.setup.ui

import android.content.Context
import androidx.compose.runtime.Composable
import app.analytics.AnalyticsLogger
import ble.device.BtDevice
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.ui.setup.SetupViewModel

internal class SetupContentAction(
    val context: Context,
    val stateHolder: ModalBottomFragment,
    val viewModel: SetupViewModel,
    val eventSink: BtDevice,
    val analytics: AnalyticsLogger
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = DeviceRow(context, stateHolder, viewModel, eventSink, analytics)
}
