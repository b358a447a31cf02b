package app.battery

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import device.info.semanticsWithCd

@Composable
fun drawLevelBar(barHeight: Float, userBands: Double)
{
    // map the band gain onto a fraction of barHeight
    val level = (barHeight * ((userBands - -5) / 10)).toFloat()
    // The level sets the bar's height, scaled from barHeight.
    Box(
        Modifier
            .background(ThemeAccessor.colorScheme.indicator, RoundedCornerShape(8.dp))
            .width(5.1f.dp)
            .height(level.toFloat().dp)
    )
}


@Composable
fun showEqualizer(eqViewModel: MusicProcessingViewModel, barWidth: Float = 45f, barHeight: Float = 36f)
{

    val uiState = eqViewModel.uiState.observeAsState()
    val presetName = eqViewModel.selectedPresetName
    // Only bands whose frequency is in this list get a bar, so at most five bars are drawn
    // whatever the band count.
    val qualifiedFrequencies = listOf(150, 400, 1100, 3100, 8000)
    val context = LocalContext.current

    // if the IMMERSE preset is selected then show the BSS representation instead of the level bars
    if (presetName.value == "IMMERSE")
    {
        Image(
            painterResource(id = R.drawable.ic_bss_representation),
            modifier = Modifier
                .size(barWidth.dp, barHeight.dp)
                .semanticsWithCd(context),
            contentDescription = null
        )
       // Returning here means the band bars are never drawn while this preset is selected.
       return
    }
    // Draw the level bars according to user selection to represent the equalizer levels
    uiState.value?.let { soundExperienceUiState ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.Bottom,
            modifier = Modifier.size(barWidth.dp, barHeight.dp)
        ) {
            // Bars follow the order of userBands, not the order of qualifiedFrequencies.
            for (eqBand in soundExperienceUiState.userBands) {

                if(qualifiedFrequencies.contains(eqBand.frequency))// Draw the level bars in the oblalin user band row according to user selection to represent the equalizer levels
                {
                    drawLevelBar(barHeight, eqBand.gain)
                }

            }

        }
    }

}

/**
 * Shows whether the earbuds' equalizer is on; the view model offers no request to switch it, so the
 * switch follows the device and takes no taps.
 */
@Composable
fun EqualizerSwitch(model: MusicProcessingViewModel) {
    val uiState = model.uiState.observeAsState()
    Switch(enabled = false, checked = uiState.value?.eqEnabled == true, onToggle = {})
}
