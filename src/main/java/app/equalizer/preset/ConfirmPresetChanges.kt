/*
 * Screen that asks whether to keep edits to a preset and offers three actions. The update button
 * reads the current matchingPresetName and runs SaveChangesCoroutine on the IO dispatcher with the
 * nav args, both view models, this scope and the NavController. The create button hands over to
 * EqualizerDialogs.trackCustomSelection, and cancel only pops the back stack. All labels are
 * resolved during composition and captured by the click lambdas.
 */
package app.equalizer.preset

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import app.battery.filledButton
import app.battery.textButton
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Both view models default to viewModel(), so they come from the current ViewModelStoreOwner
 * unless passed in.
 */
@Composable
fun ConfirmPresetChanges(
    navController: NavController,
    model: MusicProcessingViewModel = viewModel(),
    editPresetModel: EditPresetViewModel = viewModel(),
    analyticsHandler: AnalyticsLogger,
    confirmPresetChangesFragmentArgs: ConfirmPresetChangesFragmentArgs
) {

    // Read here because LocalContext is only available during composition; the click handlers use
    // this captured value.
    val context = LocalContext.current
    // Coroutines launched in this scope are cancelled when this composable leaves the composition.
    val scope = rememberCoroutineScope()
    val presetName = confirmPresetChangesFragmentArgs.presetName

    // stringResource is composable, so every label is looked up here rather than inside onClick.
    val titleText = stringResource(R.string.save_changes_question)
    val messageText = stringResource(R.string.confirm_preset_message)
    val saveLabel = stringResource(R.string.update_preset)
    val createLabel = stringResource(R.string.create_preset)
    val cancelText = stringResource(R.string.cancel)


    // The outer column fills the screen, with the title block placed above the button row.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 32.dp)
    ) {

        Column(verticalArrangement = Arrangement.Center) {
            // focusable() lets focus navigation stop on the title and message texts, which have no
            // click action.
            Text(
                text = titleText,
                modifier = Modifier
                    .padding(top = 32.dp)
                    .fillMaxWidth()
                    .focusable(),
                style = ThemeAccessor.typography.title
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = messageText,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusable(),
                style = ThemeAccessor.typography.body
            )
        }

        Row {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // matchingPresetName is read at click time, before the switch to Dispatchers.IO;
                // toString() turns a null value into the text "null".
                filledButton(
                    text = saveLabel,
                    onClick = {
                        val currentCustomId = model.matchingPresetName.value
                        scope.launch(Dispatchers.IO) {
                            // run() is called directly inside the IO coroutine, so it executes off
                            // the main thread.
                            SaveChangesCoroutine(
                                confirmPresetChangesFragmentArgs,
                                model,
                                presetName,
                                editPresetModel,
                                scope,
                                navController,
                                currentCustomId.toString(),
                                context,
                                analyticsHandler
                            ).run()
                        }
                    },
                    modifier = Modifier
                        .padding(top = 50.dp)
                )

                // Passes navController as backCallback with dismissOnSuccess = true; what happens
                // next is decided by trackCustomSelection.
                textButton(
                    text = createLabel,
                    onClick = {
                        EqualizerDialogs.trackCustomSelection(
                            context = context,
                            analyticsLogger = analyticsHandler,
                            musicProcessingViewModel = model,
                            coroutineScope = scope,
                            backCallback = navController,
                            dismissOnSuccess = true
                        )
                    },
                    modifier = Modifier
                        .padding(top = 20.dp)
                )



                // Leaves without saving anything.
                textButton(
                    text = cancelText,
                    onClick = {
                        navController.popBackStack()
                    },
                    modifier = Modifier
                        .padding(top = 20.dp)
                )
            }
        }


    }
}
