package com.soldelor.oblalin.ui.submitfeedback

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.ble.db.DeviceDao
import device.info.AppConfig
import device.info.DeviceInfo
import io.swagger.client.models.Feedback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import oblalin.api.OblalinClientApi
import oblalin.api.PostFeedbackCoroutine
import submitfeedback.buildProducts

/**
 * State of the submit feedback form: the text, the sending state, and the outcome that the form and
 * the screens below it (settings, app info) observe.
 */
class SubmitFeedbackViewModel(
    val context: Context,
    application: Application,
    val bleDevicesDao: DeviceDao,
    val coroutineScope: CoroutineScope,
    val ioDispatcher: CoroutineDispatcher,
) : AndroidViewModel(application) {

    /** The device the feedback is about; null sends the products of every stored device. */
    var pendingFeedback: String? = null

    /**
     * Cleared only after a successful post, so a failed one keeps the text.
     */
    val feedbackText: MutableState<String> = mutableStateOf("")

    /**
     * Set back to false in the callback, whatever the outcome.
     */
    val isSubmitting: MutableState<Boolean> = mutableStateOf(false)

    /** True while the no-internet dialog is due. */
    val loginRequired: MutableState<Boolean> = mutableStateOf(false)

    /** True while the error dialog is due. */
    val submitFailed: MutableState<Boolean> = mutableStateOf(false)

    /** Set true once the server has the feedback; the screen that shows the snackbar sets it back. */
    val submitSucceeded = MutableLiveData(false)

    /**
     * Posts the text with the products of the stored devices. Without a network the no-internet
     * dialog is raised instead; a failed post raises the error dialog.
     */
    fun sendFeedback() {
        // Checked before the spinner is raised, so no request starts while offline.
        if (!isOnline()) {
            loginRequired.value = true
            return
        }
        isSubmitting.value = true
        // Read here, so edits made after the tap do not change what is sent.
        val text = feedbackText.value
        coroutineScope.launch(ioDispatcher) {
            val feedback = Feedback(
                products = buildProducts(this@SubmitFeedbackViewModel),
                appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName,
                phoneModel = DeviceInfo.getDeviceName(),
                operatingSystem = "Android",
                operatingSystemVersion = Build.VERSION.RELEASE,
                feedback = text
            )
            // A new client for each post.
            val api = OblalinClientApi.create(context, AppConfig.getClientKey())
            // The callback runs on the main thread.
            PostFeedbackCoroutine(api, feedback) { _, error ->
                isSubmitting.value = false
                // A null error is the only success.
                if (error == null) {
                    feedbackText.value = ""
                    // The screens below observe this once they are back on screen after the form.
                    submitSucceeded.value = true
                } else {
                    submitFailed.value = true
                }
            }()
        }
    }

    /**
     * cancel, unlike dismiss, also runs the dialog's cancel listener; for the form that pops its
     * destination.
     */
    fun onCancel(dialog: Dialog) {
        dialog.cancel()
    }

    private fun isOnline(): Boolean {
        // No ConnectivityManager counts as offline.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
