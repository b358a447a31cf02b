/*
 * A callable with no arguments that first calls updateRetryDuration on the view model. Then, only
 * if the view model holds a device, it passes context, fragment, view model, device and logger to
 * connectToDevice. With no device, nothing further happens.
 */
package app.setup.ui

import android.content.Context
import app.analytics.AnalyticsLogger
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.ui.setup.SetupViewModel

class ReconnectAction(
    private val viewModel: SetupViewModel,
    private val context: Context,
    private val serviceFragment: ModalBottomFragment,
    private val logger: AnalyticsLogger?
) : () -> Unit {
    override fun invoke() {
        viewModel.updateRetryDuration()
        viewModel.device?.let {
            connectToDevice(
                context,
                serviceFragment,
                viewModel,
                it,
                logger
            )
        }
    }
}
