/*
 * Sends one blocking HTTP request through OkHttp and wraps the outcome in an ApiResponse subtype.
 * request builds the URL from baseUrl, the config path and the query, then merges the shared
 * default headers with the per-request ones. It encodes the body according to Content-Type, runs
 * the call on the calling thread, and decodes a successful body according to the response content
 * type using the shared Moshi instance. The OkHttpClient and defaultHeaders sit in the companion,
 * so every ApiClient instance shares them. The Context is used only to reach the cache directory
 * for URI results.
 */
package app.network

import android.content.Context
import io.swagger.client.infrastructure.RequestMethod
import java.io.File
import java.net.URI
import java.util.Locale
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import oblalin.extensions.isClientError
import oblalin.extensions.isInformational

open class ApiClient(var context: Context, val baseUrl: String) {
    companion object {
        /**
         * A single OkHttpClient serves all instances, so its connection pool and dispatcher are
         * created once.
         */
        val client: OkHttpClient = OkHttpClient()
        /**
         * Starts as JSON for both Content-Type and Accept. Because of LateInitProperty, the first
         * assignment replaces these defaults and any later assignment is ignored.
         */
        var defaultHeaders: Map<String, String> by LateInitDelegates.LateInitProperty<Map<String, String>>(mapOf("Content-Type" to "application/json", "Accept" to "application/json"))
        private val fileHeaders: Map<String, String> = mapOf("Content-Type" to "application/json", "Accept" to "*/*")
    }

    /**
     * Splits on semicolons and the whitespace around them, and returns the first part that starts
     * with "filename=", with the prefix, quotes and every space removed. For example, attachment;
     * filename="my report.pdf" gives myreport.pdf. A null header, or one with no such part, gives
     * null, and filename*= parts do not match.
     */
    fun parseFilename(contentDisposition: String?): String? {
        contentDisposition ?: return null
        contentDisposition.split(Regex("\\s*;\\s*")).forEach {
            if (it.startsWith("filename=")) {
                return it.replace("filename=", "").replace("\"", "").replace(" ", "").trim()
            }
        }

        return null
    }

    /**
     * Builds, sends and decodes one synchronous request under baseUrl: I is the type of the request
     * body, O the type the response body decodes to.
     */
    inline fun <reified I, reified O : Any> request(localVariableConfig: RequestConfig, localVariableBody: I): ApiResponse<O?> {
        // toHttpUrlOrNull returns null for anything that is not an http or https URL, so a bad
        // baseUrl fails here before any network work.
        val localVariableUrlBuilder = baseUrl.toHttpUrlOrNull()?.newBuilder() ?: throw IllegalStateException("baseUrl is invalid.")
        // Leading slashes are trimmed so that "/items/1" adds the segments items and 1 instead of
        // starting with an empty segment.
        localVariableUrlBuilder.addPathSegments(localVariableConfig.path.trimStart('/'))

        // Each value in a query list becomes its own parameter, so key id with values 1 and 2
        // gives ?id=1&id=2.
        localVariableConfig.query.forEach { query ->
            query.value.forEach { queryValue ->
                localVariableUrlBuilder.addQueryParameter(query.key, queryValue)
            }
        }
        val localVariableUrl = localVariableUrlBuilder.build()
        // request headers are combined with the client's default headers
        val headers = ApiClient.defaultHeaders + localVariableConfig.headers
        // With map plus, per-request entries override defaults that have exactly the same key, and
        // case matters. An empty Content-Type or Accept counts as missing and throws.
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
        // Only the media type before any parameters is kept, in lowercase, so "Application/JSON;
        // charset=utf-8" becomes "application/json".
        val contentTypes = contentType!!.substringBefore(";").lowercase(Locale.ROOT)
        val accepts = accept!!.substringBefore(";").lowercase(Locale.ROOT)

        // The body is chosen before the method. A File is streamed whatever the content type is,
        // the form branch casts the body to Map<String, String>, and a body of another type throws
        // ClassCastException there.
        val localVariableRequest : Request.Builder = when {
            localVariableBody is File -> localVariableBody.asRequestBody(contentTypes.toMediaTypeOrNull())
            contentTypes == "multipart/form-data" -> {
                var formBuilder = FormBody.Builder()
                (localVariableBody as Map<String, String>).forEach { key, value ->
                    formBuilder = formBuilder.add(key, value)
                }
                formBuilder.build()
            }
            // Serializing through the adapter for Any lets Moshi pick the adapter from the body's
            // runtime class.
            contentTypes == "application/json" -> JsonSerializer.moshi.adapter(Any::class.java).toJson(localVariableBody).toByteArray().toRequestBody(contentTypes.toMediaTypeOrNull())
            contentTypes == "application/xml" -> TODO("xml not currently supported.")
            else -> TODO("requestBody currently only supports JSON body and File body.")
        }.let { requestBody ->
            when (localVariableConfig.method) {
                // The encoded body is attached only for PATCH, PUT and POST, while DELETE, GET,
                // HEAD and OPTIONS are sent without it.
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

        val localVariableCall = ApiClient.client.newCall(localVariableRequest.build())

        // execute blocks until the response headers arrive, and any IOException from the network
        // goes straight to the caller.
        val localVariableResponse = localVariableCall.execute()

        val localVariableResult: ApiResponse<O?> =
            localVariableResponse.use {
            when {
                // The branches are checked in order, and the first status check that matches
                // chooses the ApiResponse subtype.
                localVariableResponse.isRedirect -> EmptyResponse(localVariableResponse.code, localVariableResponse.headers.toMultimap())
                localVariableResponse.isInformational -> RedirectionResponse(localVariableResponse.message, localVariableResponse.code, localVariableResponse.headers.toMultimap())
                localVariableResponse.isSuccessful -> {
                    val body = localVariableResponse.body
                    // When the response has no Content-Type, the request's Accept type is used in
                    // its place, then trimmed and lowercased the same way as above.
                    val mediaType = localVariableResponse.header("content-type", accepts).toString()
                        .substringBefore(";").trim().lowercase(Locale.ROOT)
                    var data: O? = when {
                        body == null -> null
                        // A success with an empty or null JSON body can leave data null; the later
                        // cast to the result type then throws.
                        mediaType == "application/json" -> JsonSerializer.moshi.adapter(O::class.java).fromJson(body.source())
                        // An octet-stream body is returned as raw bytes through an unchecked cast,
                        // so O has to be ByteArray for this branch.
                        mediaType == "application/octet-stream" -> body.bytes() as O
                        else -> TODO()
                    }
                    // a requested URI result is moved into the cache directory
                    if (O::class == URI::class) {
                        // The file name comes from Content-Disposition, or else from the last path
                        // segment: path files/report gives report. The decoded value's text is
                        // used as the source file path, the copy overwrites any cache file with
                        // that name, and the source is then deleted.
                        val defaultFileName = localVariableConfig.path.split("/").last()
                        val fileName = parseFilename(localVariableResponse.header("content-disposition")) ?: defaultFileName
                        val path = context.cacheDir.resolve(fileName).absolutePath
                        val downloadedFile = File(data.toString())
                        downloadedFile.copyTo(File(path), true)
                        downloadedFile.delete()
                        data = URI(path) as O
                    }
                    SuccessResponse(data, localVariableResponse.code, localVariableResponse.headers.toMultimap())
                }
                // Client errors keep the raw body text. Everything else that is not matched above
                // goes to ServerErrorResponse, with the body text as errorBody and errorMessage
                // left null.
                localVariableResponse.isClientError -> ClientErrorResponse(localVariableResponse.body?.string(), localVariableResponse.code, localVariableResponse.headers.toMultimap())
                else -> ServerErrorResponse(null, localVariableResponse.body?.string(), localVariableResponse.code, localVariableResponse.headers.toMultimap())
            }
        }
        return localVariableResult
    }
}
