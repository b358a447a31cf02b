package app.locate

/**
 * Sends the repository's scenario configuration request.
 */
internal class ScenarioPublishLambda(private val repository: ScenarioRepository) : () -> Unit {
    override fun invoke() {
        // Reads configRequest at call time, so the latest assignment is sent.
        repository.requestManager.sendRequest(repository.context, repository.configRequest)
    }
}
