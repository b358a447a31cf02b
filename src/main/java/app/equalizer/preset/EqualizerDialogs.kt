/*
 * Shows the equalizer's two informational dialogs and starts custom preset creation.
 * trackCustomSelection logs an "AddCustom" analytics event holding five band gains, then launches
 * CreatePresetCoroutine on the main dispatcher without waiting for it to finish.
 * showDuplicatePresetDialog and showNotStreamingDialog each build a one-button dialog with the
 * got_it text through OblalinDialogBuilder and hand it to AlertDialogUtil. Only the duplicate
 * dialog logs anything when its button is pressed, through OkCallback. Wherever the logger is
 * null, analytics is skipped.
 */
package app.equalizer.preset

import android.content.Context
import app.analytics.AnalyticsLogger
import app.consent.AlertDialogUtil
import app.consent.PairSender
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import device.info.StringFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public object EqualizerDialogs {

    /**
     * Button action for the duplicate-preset dialog. It holds a possibly null logger and sends the
     * "selection"/"Ok" pair tagged "EQ_000v_Same_Values" only when a logger is present.
     */
    class OkCallback(private val analyticsLogger: AnalyticsLogger?) : () -> Unit {
        public override fun invoke() {
            val logger = analyticsLogger
            if (logger != null) {
                PairSender.sendPair("selection", "Ok", logger, "EQ_000v_Same_Values")
            }
        }
    }

    public fun trackCustomSelection(
        context: Context,
        analyticsLogger: AnalyticsLogger?,
        musicProcessingViewModel: MusicProcessingViewModel,
        coroutineScope: CoroutineScope,
        backCallback: androidx.navigation.NavController?,
        dismissOnSuccess: Boolean,
    ) {
        // Logging happens before the launch and independently of it, so the event is recorded even
        // if preset creation later fails. The gains are read at keys 150, 400, 1100, 3100 and 8000
        // and sent as strings named slider1Value to slider5Value.
        if (analyticsLogger != null) {
            analyticsLogger.logEvent(
                "EQ_000_Equalizer",
                mapOf(
                    Pair("selection", "AddCustom"),
                    Pair("slider1Value", musicProcessingViewModel.bandGains[150].toString()),
                    Pair("slider2Value", musicProcessingViewModel.bandGains[400].toString()),
                    Pair("slider3Value", musicProcessingViewModel.bandGains[1100].toString()),
                    Pair("slider4Value", musicProcessingViewModel.bandGains[3100].toString()),
                    Pair("slider5Value", musicProcessingViewModel.bandGains[8000].toString())
                )
            )
        }
        // The method returns right after launching. CreatePresetCoroutine receives
        // dismissOnSuccess and the nullable NavController and runs on the main thread.
        coroutineScope.launch(Dispatchers.Main) {
            CreatePresetCoroutine(musicProcessingViewModel, context, analyticsLogger, dismissOnSuccess, backCallback).run()
        }
    }

    public fun showDuplicatePresetDialog(
        context: Context,
        presetName: String,
        analyticsLogger: AnalyticsLogger?,
    ) {
        val dialogBuilder = OblalinDialogBuilder(context, R.style.oblalinAlertDialog)
        val title = context.getString(R.string.duplicated_bands_configuration_title)
        dialogBuilder.createTitleView(title)
        val messageTemplate = context.getString(R.string.duplicated_bands_configuration_message)
        // The raw preset name is substituted into the localized template under the key presetName.
        val formattedMessage = StringFormatter.format(messageTemplate, mapOf(Pair("presetName", presetName)))
        dialogBuilder.setMessage(formattedMessage)
        // The one-slot array is filled at index 0 before it is shown, so it holds no nulls when
        // passed on.
        val buttons = arrayOfNulls<OblalinDialogBuilder.DialogButton>(1)
        val buttonText = context.getString(R.string.got_it)
        val style = OblalinDialogBuilder.ButtonStyle.FILLED
        val onClick = OkCallback(analyticsLogger)
        buttons[0] = OblalinDialogBuilder.DialogButton(buttonText, style, onClick)
        AlertDialogUtil.showDialog(dialogBuilder, buttons)
    }

    /**
     * Shared do-nothing action for the not-streaming dialog's button; unlike OkCallback, it logs
     * nothing.
     */
    public object NoOpAction : () -> Unit {
        public override fun invoke() {
        }
    }

    public fun showNotStreamingDialog(
        context: Context,
        viewModel: MusicProcessingViewModel,
        message: String,
    ) {
        // The flag is cleared before the dialog is built, so it is reset even if building or
        // showing the dialog throws.
        viewModel.showCustomNotAllowed.value = false
        val dialogBuilder = OblalinDialogBuilder(context, R.style.oblalinAlertDialog)
        val title = context.getString(R.string.not_streaming_audio_title)
        dialogBuilder.createTitleView(title)
        dialogBuilder.setMessage(message)
        val buttons = arrayOfNulls<OblalinDialogBuilder.DialogButton>(1)
        val buttonText = context.getString(R.string.got_it)
        val style = OblalinDialogBuilder.ButtonStyle.FILLED
        buttons[0] = OblalinDialogBuilder.DialogButton(buttonText, style, NoOpAction)
        AlertDialogUtil.showDialog(dialogBuilder, buttons)
    }
}
