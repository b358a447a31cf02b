/*
 * Fetches the latest firmware release for one product model and turns the response into a
 * FirmwareRelease or an exception. invoke fills the model code into the path template, asks for
 * JSON through the Accept header and sends the request with no body through api.request. A success
 * body is cast to FirmwareRelease, and client and server errors are thrown as ClientException and
 * ServerException.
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
import io.swagger.client.models.FirmwareRelease

class GetLatestFirmwareReleaseHelper (val modelCode: String, val api: OblalinClientApi) {

    suspend operator fun invoke() : io.swagger.client.models.FirmwareRelease {
        val localVariableBody: kotlin.Any? = null
        val JsonMediaType: kotlin.String = "application/json"
        val localVariableHeaders: Map<kotlin.String, kotlin.String> = mapOf("Accept" to JsonMediaType)
        // For example, modelCode "X1" gives /products/X1/firmware-releases/latest, with the code
        // inserted as is.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/products/{modelCode}/firmware-releases/latest".replace("{"+"modelCode"+"}", "$modelCode", false),
            headers = localVariableHeaders
        )
        val localVariableResponse = api.request<kotlin.Any?, FirmwareRelease>(localVariableConfig, localVariableBody)
        return  when (localVariableResponse.responseType) {
            ResponseType.Success -> {
                (localVariableResponse as SuccessResponse<*>).body as FirmwareRelease
            }
            ResponseType.Informational -> TODO()
            ResponseType.Redirection -> TODO()
            // The client error body becomes the message only when it is a String; otherwise the
            // fixed text is used.
            ResponseType.ClientError -> throw ClientException((localVariableResponse as ClientErrorResponse<*>).body as? String ?: "Client error")
            ResponseType.ServerError -> throw ServerException((localVariableResponse as ServerErrorResponse<*>).errorMessage ?: "Server error")
        }
    }

}
