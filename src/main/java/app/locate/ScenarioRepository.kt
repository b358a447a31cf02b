package app.locate

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.Scenario
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ScenarioConfiguration
import db.ErrorReason
import db.ScenarioKey
import devicerequests.ScenarioConfigRequest
import publications.PublicationManager
import requests.RequestManager
import subscribers.ScenarioSubscriber

class ScenarioRepository(val context:Context,
                         val requestManager: RequestManager,
                         val publicationManager: PublicationManager) {

    /**
     * Neither limit is read within this class.
     */
    val maxAttempts = 3
    val retryLimit = 2

    private val TAG = ScenarioRepository::class.simpleName

    var scenarioActive = MutableLiveData<Boolean>(false)

    var scenarioListener = object : ScenarioSubscriber {

        override fun onScenarioUpdate(key: ScenarioKey?, o: Any?) {
            // Inactive only for a voice-call configuration whose state prints as "OFF"; any other
            // key or value counts as active.
            scenarioActive.value = !(key == ScenarioKey.SCENARIO_CONFIGURATION &&
                    (o as ScenarioConfiguration).b == Scenario.VOICE_CALL &&
                    o.d.toString() == "OFF")
        }

        override fun onScenarioError(key: ScenarioKey?, reason: ErrorReason?) {
            Log.d(TAG, "$reason")
        }
    }


    /**
     * Must be assigned before ScenarioPublishLambda runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configRequest: ScenarioConfigRequest
}
