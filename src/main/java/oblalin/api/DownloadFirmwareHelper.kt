/*
 * Downloads one firmware file. invoke performs a GET on firmwarePath through the API client and
 * returns the response body as raw bytes, or throws on an error status.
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

/**
 * Downloads the firmware file at the path a release names (FirmwareRelease.firmwarePath), under
 * the API's base path.
 */
class DownloadFirmwareHelper (val firmwarePath: String, val api: OblalinClientApi) {

    operator fun invoke() : ByteArray {
        val localVariableBody: kotlin.Any? = null
        // Asks for the file as a binary stream rather than JSON.
        val localVariableHeaders: Map<kotlin.String, kotlin.String> = mapOf("Accept" to "application/octet-stream")
        val localVariableConfig = RequestConfig(RequestMethod.GET, firmwarePath, headers = localVariableHeaders)
        // A GET with no body, typed so that a successful body comes back as a ByteArray.
        val localVariableResponse = api.request<kotlin.Any?, ByteArray>(localVariableConfig, localVariableBody)
        return when (localVariableResponse.responseType) {
            ResponseType.Success -> (localVariableResponse as SuccessResponse<*>).body as ByteArray
            ResponseType.Informational -> TODO()
            ResponseType.Redirection -> TODO()
            // The exception message is the 4xx body when it is a String, otherwise the text
            // "Client error".
            ResponseType.ClientError -> throw ClientException((localVariableResponse as ClientErrorResponse<*>).body as? String ?: "Client error")
            // A 5xx response throws with the response's error message, or with "Server error" if
            // it has none.
            ResponseType.ServerError -> throw ServerException((localVariableResponse as ServerErrorResponse<*>).errorMessage ?: "Server error")
        }
    }

}
