package oblalin.api

import io.swagger.client.infrastructure.ClientException
import io.swagger.client.infrastructure.RequestMethod
import io.swagger.client.infrastructure.ResponseType
import io.swagger.client.infrastructure.ServerException
import io.swagger.client.models.Feedback
import java.io.File
import java.net.URI
import java.util.Locale
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import oblalin.extensions.isClientError
import oblalin.extensions.isInformational
import oblalin.infrastructure.ApiClient
import oblalin.infrastructure.ApiResponse
import oblalin.infrastructure.ClientError
import oblalin.infrastructure.Informational
import oblalin.infrastructure.Redirection
import oblalin.infrastructure.RequestConfig
import oblalin.infrastructure.Serializer
import oblalin.infrastructure.ServerError
import oblalin.infrastructure.Success

/**
 * Builds, sends and decodes one synchronous POST of a Feedback to the feedbacks path, returning
 * the decoded Feedback or throwing.
 */
internal class PostFeedbackHelperCoroutine(
    private val feedback: Feedback,
    private val api: OblalinClientApi
) {
    fun invoke(): Feedback {
        val localVariableBody: Any? = feedback
                val localVariableHeaders = mapOf("Accept" to "application/json")

        val localVariableConfig = RequestConfig(RequestMethod.POST, "/feedbacks", localVariableHeaders)

        // An unparseable base URL fails here, before any network call is made.
        val localVariableUrlBuilder = api.baseUrl.toHttpUrlOrNull()?.newBuilder() ?: throw IllegalStateException("baseUrl is invalid.")
        // The leading slash is trimmed so the path is appended under the base URL's own path
        // segments instead of adding an empty segment.
        localVariableUrlBuilder.addPathSegments(localVariableConfig.path.trimStart('/'))

        localVariableConfig.query.forEach { query ->
            query.value.forEach { queryValue ->
                localVariableUrlBuilder.addQueryParameter(query.key, queryValue)
            }
        }
        val localVariableUrl = localVariableUrlBuilder.build()
        // request headers are combined with the client's default headers
        val headers = localVariableConfig.headers + ApiClient.defaultHeaders
        // This request sets no Content-Type itself, so it must come from the default headers or
        // the call throws before sending.
        val contentType = if (headers["Content-Type"]?.isNotEmpty() ?: false) {
            headers["Content-Type"]
        } else {
            throw IllegalStateException("Missing Content-Type header. This is required.")
        }
                val accept = if (headers["Accept"]?.isNotEmpty() ?: false) {
            headers["Accept"]
        } else {
            throw IllegalStateException("Missing Accept header. This is required.")
        }
                // Parameters such as a charset are dropped and the type is lowercased, so
                // "Application/JSON; charset=utf-8" matches "application/json".
                val contentTypes = contentType!!.substringBefore(";").lowercase(Locale.ROOT)
        val accepts = accept!!.substringBefore(";").lowercase(Locale.ROOT)

        val localVariableRequest : Request.Builder = when {
            localVariableBody is File -> localVariableBody.asRequestBody(contentTypes.toMediaTypeOrNull())
            contentTypes == "multipart/form-data" -> {
                var formBuilder = FormBody.Builder()
                (localVariableBody as Map<String, String>).forEach { key, value ->
                    formBuilder = formBuilder.add(key, value)
                }
                formBuilder.build()
            }
            // The body is serialized through an adapter for Any, so Moshi picks the adapter from
            // the runtime type.
            contentTypes == "application/json" -> Serializer.moshi.adapter(Any::class.java).toJson(localVariableBody).toByteArray().toRequestBody(contentTypes.toMediaTypeOrNull())
            contentTypes == "application/xml" -> TODO("xml not currently supported.")
            else -> TODO("requestBody currently only supports JSON body and File body.")
        }.let { requestBody ->
            when (localVariableConfig.method) {
                RequestMethod.DELETE -> Request.Builder().url(localVariableUrl).delete()
                RequestMethod.GET -> Request.Builder().url(localVariableUrl)
                RequestMethod.HEAD -> Request.Builder().url(localVariableUrl).head()
                RequestMethod.PATCH -> Request.Builder().url(localVariableUrl).patch(requestBody)
                RequestMethod.PUT -> Request.Builder().url(localVariableUrl).put(requestBody)
                RequestMethod.POST -> Request.Builder().url(localVariableUrl).post(requestBody)
                RequestMethod.OPTIONS -> Request.Builder().url(localVariableUrl).method("OPTIONS", null)
            }
        }

        // set the request headers
        headers.forEach { header ->
            localVariableRequest.addHeader(header.key, header.value)
        }

        // execute blocks the calling thread until the response arrives.
        val localVariableCall = ApiClient.client.newCall(localVariableRequest.build())

        val localVariableResponse = localVariableCall.execute()

        val localVariableResult: ApiResponse<Feedback> =
            when {
                // Redirects are tested before success, so a 3xx that reaches here becomes
                // Redirection and never yields data.
                localVariableResponse.isRedirect -> Redirection(localVariableResponse.code, localVariableResponse.headers.toMultimap())
                localVariableResponse.isInformational -> Informational(localVariableResponse.message, localVariableResponse.code, localVariableResponse.headers.toMultimap())
                localVariableResponse.isSuccessful -> {
                    val body = localVariableResponse.body
                    // When the response has no content-type, the request's Accept value stands in
                    // as the assumed media type.
                    val mediaType = localVariableResponse.header("content-type", accepts).toString()
                    var data: Feedback? = when {
                        body == null -> null
                        // A success with an empty or null JSON body can leave data null; the later
                        // cast to Feedback then throws.
                        mediaType == "application/json" -> Serializer.moshi.adapter(Feedback::class.java).fromJson(body.source())
                        mediaType == "application/octet-stream" -> body.bytes() as Feedback
                        else -> TODO()
                    }
                    // a requested URI result is moved into the cache directory
                    if (Feedback::class == URI::class) {
                        val defaultFileName = localVariableConfig.path.split("/").last()
                        val fileName = api.fileNameFromContentDisposition(localVariableResponse.header("content-disposition")) ?: defaultFileName
                        val path = api.context.cacheDir.resolve(fileName).absolutePath
                        val downloadedFile = File(data.toString())
                        downloadedFile.copyTo(File(path), true)
                        downloadedFile.delete()
                        data = URI(path) as Feedback
                    }
                    Success(data, localVariableResponse.code, localVariableResponse.headers.toMultimap())
                }
                // The error body is read fully as a string and kept as the exception message.
                localVariableResponse.isClientError -> ClientError(localVariableResponse.body?.string(), localVariableResponse.code, localVariableResponse.headers.toMultimap())
                else -> ServerError(null, localVariableResponse.body?.string(), localVariableResponse.code, localVariableResponse.headers.toMultimap())
            }

        return when (localVariableResult.type) {
            ResponseType.Success -> (localVariableResult as Success<*>).data as Feedback
            ResponseType.Informational -> TODO()
            ResponseType.Redirection -> TODO()
            ResponseType.ClientError -> {
                val localVariableError = localVariableResult as ClientError<*>
                throw ClientException(localVariableError.body as? String ?: "Client error")
            }
            ResponseType.ServerError -> {
                val localVariableError = localVariableResult as ServerError<*>
                // The ServerError is built with a null message, so this always throws with "Server
                // error".
                throw ServerException(localVariableError.message ?: "Server error")
            }
        }
    }
}
