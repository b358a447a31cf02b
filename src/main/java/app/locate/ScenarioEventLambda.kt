package app.locate

import devicerequests.ScenarioEventRequest

/**
 * Sends a scenario request through the repository's request manager.
 */
internal class ScenarioEventLambda(
    private val repository: ScenarioRepository,
    val config: ScenarioEventRequest,

    ) : () -> Unit {
    override fun invoke() {
        // The request is fixed at construction; the repository supplies only manager and context.
        repository.requestManager.sendRequest(repository.context, config)
    }
}
