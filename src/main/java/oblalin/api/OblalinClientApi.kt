package oblalin.api

import android.content.Context
import app.network.ApiClient
import io.swagger.client.models.Feedback
import io.swagger.client.models.FirmwareRelease
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * API client for firmware downloads, firmware status and feedback.
 *
 * Requests run in the background; callbacks are delivered on the main thread.
 */
class OblalinClientApi(
    context: Context,
    basePath: String = "{API_SCHEME}://{API_HOST}/api"
) : ApiClient(context, basePath) {
    
    // Scope the requests are launched in, bound to the main dispatcher
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    companion object {
        /**
         * Creates a new instance of the OblalinClientApi.
         *
         * @param context The application context
         * @param basePath The base path of the API
         * @return A new instance of OblalinClientApi
         */
        fun create(context: Context, basePath: String): OblalinClientApi {
            return OblalinClientApi(context, basePath)
        }
    }

    // region Firmware Management

    /**
     * Downloads firmware from the server.
     *
     * @param firmwarePath The path of the file that the release names (FirmwareRelease.firmwarePath)
     * @param callback The callback to be invoked with the result or error
     */
    fun getFirmware(
        firmwarePath: String,
        callback: (ByteArray?, Exception?) -> Unit
    ) {
        // Returns immediately; the callback runs later on the main thread.
        scope.launch {
            fetchFirmware(firmwarePath, callback)
        }
    }

    // Downloads on the IO dispatcher and reports the result or error on the main thread
    private suspend fun fetchFirmware(
        firmwarePath: String,
        callback: (ByteArray?, Exception?) -> Unit
    ) {
        var result: ByteArray? = null
        var exception: Exception? = null

        try {
            // Any Exception thrown by the download is caught below and passed to the callback
            // instead of reaching the scope.
            result = withContext(Dispatchers.IO) {
                DownloadFirmwareHelper(firmwarePath, this@OblalinClientApi)()
            }
        } catch (e: Exception) {
            exception = e
        }

        // Exactly one of result or exception is normally set; the callback always runs once, even
        // on failure.
        withContext(Dispatchers.Main) {
            callback(result, exception)
        }
    }

    /**
     * Gets the latest firmware release for a device model.
     *
     * @param modelCode The device model code
     * @param callback The callback to be invoked with the result or error
     */
    fun getStatus(
        modelCode: String,
        callback: (FirmwareRelease?, Exception?) -> Unit
    ) {
        // Returns immediately; the status result arrives through the callback on the main thread.
        scope.launch {
            fetchStatus(modelCode, callback)
        }
    }

    // Queries on the IO dispatcher and reports the result or error on the main thread
    private suspend fun fetchStatus(
        modelCode: String,
        callback: (FirmwareRelease?, Exception?) -> Unit
    ) {
        var result: FirmwareRelease? = null
        var exception: Exception? = null

        try {
            // The release lookup runs on the IO dispatcher so network work never blocks the main
            // thread.
            result = withContext(Dispatchers.IO) {
                GetLatestFirmwareReleaseHelper(modelCode, this@OblalinClientApi)()
            }
        } catch (e: Exception) {
            exception = e
        }

        // The callback is invoked once on the main thread, carrying either the lookup result or
        // the caught exception.
        withContext(Dispatchers.Main) {
            callback(result, exception)
        }
    }
    // endregion

    // region Feedback

    /**
     * Sends feedback to the server.
     *
     * @param feedback The feedback data to send
     * @param callback The callback to be invoked with the result or error
     */
    fun sendFeedback(
        feedback: Feedback,
        callback: (Feedback?, Exception?) -> Unit
    ) {
        // Returns immediately; the server's reply arrives through the callback on the main thread.
        scope.launch {
            submitFeedback(feedback, callback)
        }
    }

    // Posts on the IO dispatcher and reports the result or error on the main thread
    private suspend fun submitFeedback(
        feedback: Feedback,
        callback: (Feedback?, Exception?) -> Unit
    ) {
        var result: Feedback? = null
        var exception: Exception? = null

        try {
            // Errors from posting are captured rather than thrown, so the callback still fires.
            result = withContext(Dispatchers.IO) {
                PostFeedbackHelperCoroutine(feedback, this@OblalinClientApi).invoke()
            }
        } catch (e: Exception) {
            exception = e
        }

        // The result is the feedback as the server stored it.
        withContext(Dispatchers.Main) {
            callback(result, exception)
        }
    }
    // endregion
}
