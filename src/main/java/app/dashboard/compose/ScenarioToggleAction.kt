/*
 * Turns the mic monitoring scenario on or off by building configRequest from the current
 * scenarioActive flag. It publishes the request through TaskRunner and then inverts the flag. Both
 * branches keep maxAttempts and differ only in the second ScenarioConfiguration value.
 */
package app.dashboard.compose

import com.soldelor.oblalin.ui.micmonitoring.MicMonitoringViewModel
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ScenarioConfiguration
import device.info.TaskRunner
import com.qualcomm.qti.gaiaclient.core.requests.ScenarioConfigRequest
import com.qualcomm.qti.gaiaclient.core.data.ScenarioKey

class ScenarioToggleAction(
    private val micMonitoringViewModel: MicMonitoringViewModel
) : (Boolean) -> Unit {

    override operator fun invoke(_isChecked: Boolean) {

        micMonitoringViewModel.micMonitoringRepository.run {

            // Example: if scenarioActive is false, the config is (maxAttempts, retryLimit); if it
            // is true or null, the config is (maxAttempts, 0).
            configRequest = if (scenarioActive.value == false) {
                ScenarioConfigRequest(
                    null,
                    scenarioType = ScenarioKey.SCENARIO_CONFIGURATION,
                    scenarioConfiguration = ScenarioConfiguration(maxAttempts, retryLimit)
                )
            } else {
                ScenarioConfigRequest(
                    null,
                    scenarioType = ScenarioKey.SCENARIO_CONFIGURATION,
                    scenarioConfiguration = ScenarioConfiguration(maxAttempts, 0)
                )
            }

            TaskRunner.run {
                publishScenarioEnableRequest()
            }

            // Throws if scenarioActive holds null.
            scenarioActive.value = !scenarioActive.value!!
        }
    }
}
