/*
 * Exposes whether the microphone monitoring scenario is active, read once from the scenario
 * repository, to the UI as LiveData.
 */
package com.soldelor.oblalin.ui.micmonitoring

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.locate.ScenarioRepository

class MicMonitoringViewModel(application: Application, val micMonitoringRepository: ScenarioRepository) : AndroidViewModel(application) {

    var scenarioActive: LiveData<Boolean> = micMonitoringRepository.scenarioActive

}
