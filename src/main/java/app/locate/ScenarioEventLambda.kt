package app.locate

import com.qualcomm.qti.gaiaclient.core.requests.ScenarioConfigRequest

/**
 * Sends a scenario request through the repository's request manager.
 */
internal class ScenarioEventLambda(
    private val repository: ScenarioRepository,
    val config: ScenarioConfigRequest,

    ) : () -> Unit {
    override fun invoke() {
        // The request is fixed at construction; the repository supplies only manager and context.
        repository.requestManager.sendRequest(repository.context, config)
    }
}
