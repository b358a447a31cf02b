/*
 * Posts a single Feedback to /feedbacks through the client's generic request call and maps the
 * typed response either to the returned Feedback or to a thrown client or server exception.
 */
package oblalin.api

import app.network.ClientErrorResponse
import app.network.RequestConfig
import app.network.ServerErrorResponse
import app.network.SuccessResponse
import io.swagger.client.infrastructure.ClientException
import io.swagger.client.infrastructure.RequestMethod
import io.swagger.client.infrastructure.ResponseType
import io.swagger.client.infrastructure.ServerException
import io.swagger.client.models.Feedback

internal class PostFeedbackHelperCoroutine(
    private val feedback: Feedback,
    private val api: OblalinClientApi
) {
    fun invoke(): Feedback {
        val localVariableBody: Any? = feedback
        val localVariableHeaders = mapOf("Accept" to "application/json")

        val localVariableConfig = RequestConfig(RequestMethod.POST, "/feedbacks", localVariableHeaders)

        val localVariableResult = api.request<Any?, Feedback>(localVariableConfig, localVariableBody)

        return when (localVariableResult.responseType) {
            // A success result is cast to SuccessResponse and its body to Feedback, so a null or
            // differently typed body fails with a cast exception here.
            ResponseType.Success -> (localVariableResult as SuccessResponse<*>).body as Feedback
            ResponseType.Informational -> TODO()
            ResponseType.Redirection -> TODO()
            ResponseType.ClientError -> {
                val localVariableError = localVariableResult as ClientErrorResponse<*>
                // The error body becomes the message only when it is a String; any other or null
                // body gives the fixed text.
                throw ClientException(localVariableError.body as? String ?: "Client error")
            }
            ResponseType.ServerError -> {
                val localVariableError = localVariableResult as ServerErrorResponse<*>
                throw ServerException(localVariableError.errorMessage ?: "Server error")
            }
        }
    }
}
