/*
 * Toggle handler for auto pause: it builds a request on the view model's repository, queues an
 * AutoPauseCommand through TaskRunner, then flips the repository's auto pause state.
 */
package app.dashboard.compose

import app.locate.AutoPauseCommand
import com.soldelor.oblalin.ui.autopause.AutoPauseViewModel
import device.info.TaskRunner
import vendor.session.AutoPauseRequest

class AutoPauseToggleLambda(private val autoPauseViewModel: AutoPauseViewModel) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        val repository = autoPauseViewModel.repository
        // A false state maps to 1, while true or null maps to 0.
        val stateCode = if (repository.autoPauseState.value == false) 1 else 0
        repository.autoPauseRequest = AutoPauseRequest(
            vendor = repository.customV3Vendor,
            listener = null,
            attempt = stateCode
        )
        TaskRunner.run(task = AutoPauseCommand(repository))
        val state = repository.autoPauseState
        state.value = !state.value!!
    }
}
