/*
 * Renders a noise-control section with an on/off toggle, a two-option mode selector and, in
 * hear-through mode only, a 0–255 gain slider with a percentage readout. NoiseControlContent reads
 * the ANC state from viewModel.stateFlow, derives the switch state and the initial gain from it,
 * and passes that state to ModeSection, which builds one ModeOption per mode. While the slider is
 * dragged, it writes into viewModel.gainFlow, and NoiseLevelText reads that to show a live
 * percentage. Toggle taps, mode taps and slider release each call a view model method with
 * deviceViewModel.selectedDevice.value.
 */
package app.dashboard.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.dashboard.ANCViewModel
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import app.theme.ThemeAccessor
import app.analytics.AnalyticsLogger
import app.anc.AncMode
import app.anc.AncStatus
import app.consent.PairSender
import app.battery.ValueSlider
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * 노이즈 컨트롤 섹션
 */
@Composable
fun NoiseControlContent(
    viewModel: ANCViewModel = viewModel(),
    deviceViewModel: DeviceDashboardViewModel = viewModel(),
    analytics: AnalyticsLogger? = null,
    analyticsTag: String
) {
    // Used only by the slider's onValueChange to write each dragged value into gainFlow.
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the current state value, so the remembered block runs again whenever the view model
    // publishes a new value.
    val ancInfo by remember(viewModel.stateFlow.value) { viewModel.stateFlow }
    // Rebuilt only when ancInfo.status changes, so the switch shows the reported device status
    // rather than the user's tap.
    var ancSwitch = remember(ancInfo.status ) { mutableStateOf(ancInfo.status == AncStatus.ON)}

    // 슬라이더 초기값을 뷰모델의 게인 상태에도 반영
    var leftgain = remember(ancInfo.leakThroughGain) {
        // The remember block runs only when leakThroughGain changes. It also seeds gainFlow, so
        // the percentage readout shows the device gain before any drag.
        val gain = ancInfo.leakThroughGain.toFloat()
        viewModel.gainFlow.value = gain
        mutableStateOf<Float>(gain)
    }

    val noiseText=  stringResource(R.string.noise_control)
    Column {

        // The isOn argument is ignored. The tap calls setEnable for the selected device, and the
        // switch changes only when a new status arrives through ancInfo.
        ToggleRow(
            onCheckedChange = {isOn ->
                viewModel.setEnable(deviceViewModel.selectedDevice.value)
            },
            title = noiseText,
            checked = ancSwitch.value
        )

        Spacer( modifier = Modifier.height(16.dp))
        // Dims the mode selector and slider area to 30% opacity while off. ModeSection separately
        // drops the click handlers when enabled is false.
        Column (modifier = Modifier.alpha( if (ancSwitch.value) 1f else 0.3f )){

            ModeSection(ancInfo =  ancInfo,
                viewModel = viewModel,
                enabled = ancSwitch.value,
                deviceViewModel = deviceViewModel,
                analytics = analytics,
                analyticsTag = analyticsTag)

            // 투명도 조절 섹션
            if( ancInfo.mode == AncMode.HEAR_THRU){

                Spacer( modifier = Modifier.height(20.dp))

                Row(
                    modifier = Modifier.padding( top=0.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Drag updates go to gainFlow only, which keeps the readout live. The device
                    // receives the gain once, on release, as an integer.
                    ValueSlider(
                        value = leftgain.value,
                        range = 0f..255f,
                        onValueChange = { f ->
                            coroutineScope.launch { viewModel.gainFlow.value = f }
                        },
                        onValueChangeFinished = { f ->
                            analytics?.let {
                                // Uses the same percentage formula as NoiseLevelText. For example,
                                // f = 128 gives 128/255 × 100 ≈ 50.2, and the ceiling is 51. The
                                // value 0 maps to 0 and 255 maps to 100.
                                PairSender.sendPair("noiseControlLevel", "${ceil((f / 255.0) * 100).toInt()}" , it,
                                    "DASH_000_Hear-Thru_Slider"
                                )
                            }
                            viewModel.setGain(deviceViewModel.selectedDevice.value, f.toInt())
                        },
                        modifier = Modifier.weight(1f)
                    )

                    Spacer( modifier = Modifier.width(7.dp))

                    // Shows the live percentage from gainFlow next to the slider.
                    NoiseLevelText(viewModel)

                }
            }
        }

    }

}

@Composable
fun NoiseLevelText(viewModel: ANCViewModel){
    // Keyed on the gainFlow object itself, so the delegate is rebuilt only if the view model
    // supplies a different flow.
    val ancGain by remember(viewModel.gainFlow) { viewModel.gainFlow }
    // Rounds up, so any non-zero gain shows at least 1. For example, a gain of 1 gives 0.39, which
    // becomes 1.
    var gain= ceil((ancGain / 255.0) * 100).toInt()

    Text( gain.toString(), modifier = Modifier.widthIn(min = 25.dp), style = ThemeAccessor.typography.body )
}

/**
 * Draws one segment of a segmented selector. Its corner shape depends on its position among
 * totalOptions.
 */
@Composable
fun ModeOption(
    text: String,
    selected: Boolean,
    position: Int,
    totalOptions: Int = 2,
    onClick: (() -> Unit)? = null
) {
    val typography = ThemeAccessor.typography
    val colorScheme = ThemeAccessor.colorScheme
    val backgroundColor = if (selected) colorScheme.primary else colorScheme.surface

    // Position 0 rounds the left corners and the last position rounds the right corners. Any other
    // position gets square corners. With totalOptions = 1, the first branch wins, so only the left
    // corners are rounded.
    val shape = when (position) {
        0 -> RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp)
        totalOptions - 1 -> RoundedCornerShape(
            topEnd = 12.dp,
            bottomEnd = 12.dp
        )

        else -> RoundedCornerShape(0.dp)
    }
    // Sits at 49dp tall inside ModeSection's 55dp row, so the row's background shows around the
    // selected segment.
    Box(
        modifier = Modifier
            .background(backgroundColor, shape)
            .clip(shape)
            .fillMaxWidth()
            .height(49.dp)
            .composed {
                // Wrapped in composed so the remembered interaction source lives in composition. A
                // null onClick yields a plain Modifier with no selection handling, and indication
                // = null removes the press ripple.
                if (onClick != null) Modifier.selectable(
                    selected = selected,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                ) else Modifier
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = if (selected) typography.body else typography.label.copy(fontSize = 12.sp)
        )
    }
}

@Composable
fun ModeSection(
    ancInfo: AncInfo,
    viewModel: ANCViewModel,
    enabled: Boolean,
    deviceViewModel: DeviceDashboardViewModel,
    analytics: AnalyticsLogger?,
    analyticsTag: String
) {
    // RoundedCornerShape(12) here is a percentage of the size, not dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeAccessor.colorScheme.background, RoundedCornerShape(12))
            .padding(horizontal = 3.dp)
            .requiredHeight(55.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Equal weights split the row into two halves, one per mode.
        Column(modifier = Modifier.weight(1f)) {
            ModeOption(
                text = stringResource(R.string.cancel_noise),
                selected = ancInfo.mode == AncMode.CANCEL_NOISE,
                position = 0,
                totalOptions = 2,
                onClick = if (enabled) {
                    {
                        // Sends the mode change before logging. Logging is skipped when analytics
                        // is null.
                        viewModel.enableAncMode(deviceViewModel.selectedDevice.value)
                        analytics?.let {
                            PairSender.sendPair("selection","CancelNoise", it,
                                analyticsTag)
                        }
                    }
                } else null
            )
        }
        Column(modifier = Modifier.weight(1f)) {
            ModeOption(
                text = stringResource(R.string.hear_thru),
                selected = ancInfo.mode == AncMode.HEAR_THRU,
                position = 1,
                totalOptions = 2,
                onClick = if (enabled) {
                    {
                        // Switches the selected device to hear-through, which in turn makes
                        // NoiseControlContent show the slider once the new mode arrives in
                        // ancInfo.
                        viewModel.setHeaderThru(deviceViewModel.selectedDevice.value)
                        analytics?.let { PairSender.sendPair("selection","HearThru", it, analyticsTag) }
                    }
                } else null
            )
        }
    }
}
