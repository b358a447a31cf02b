/*
 * Tracks whether a scenario is active from scenario publications, and sends the configuration
 * request held in configRequest.
 */
package app.locate

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.Scenario
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ScenarioConfiguration
import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.data.ScenarioKey
import com.qualcomm.qti.gaiaclient.core.requests.ScenarioConfigRequest
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.publications.ScenarioSubscriber

class ScenarioRepository(val context:Context,
                         val requestManager: RequestManager,
                         val publicationManager: PublicationManager) {

    val maxAttempts = 3
    val retryLimit = 2

    private val TAG = ScenarioRepository::class.simpleName

    var scenarioActive = MutableLiveData<Boolean>(false)

    var micMonitoringListener = object : ScenarioSubscriber {

        override fun onScenarioUpdate(key: ScenarioKey?, o: Any?) {
            // Any update sets true unless it is a SCENARIO_CONFIGURATION for VOICE_CALL whose
            // state prints as OFF. A configuration for another scenario also sets true. The cast
            // runs only after the key matches, so updates for other keys never reach it.
            scenarioActive.value = !(key == ScenarioKey.SCENARIO_CONFIGURATION &&
                    (o as ScenarioConfiguration).scenario == Scenario.VOICE_CALL &&
                    o.state.toString() == "OFF")
        }

        override fun onScenarioError(key: ScenarioKey?, reason: ErrorReason?) {
            Log.d(TAG, "$reason")
        }
    }


    /**
     * Must be assigned before publishScenarioEnableRequest is called, because that method reads it
     * and otherwise throws UninitializedPropertyAccessException.
     */
    lateinit var configRequest: ScenarioConfigRequest

    fun publishScenarioEnableRequest() = ScenarioPublishLambda(this)()
}
