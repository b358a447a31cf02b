/*
 * Applies a scene chosen on the scenes screen. After two guard checks it changes the device's
 * noise-cancelling setting, picks an equalizer preset and, for every index except 0, records an
 * analytics pair. It reads current values from the three view models at the moment of the tap
 * rather than observing them.
 */
package app.dashboard.compose

import app.analytics.AnalyticsLogger
import app.consent.PairSender
import com.soldelor.oblalin.ui.dashboard.ANCViewModel
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel

fun SceneSelectionEffect(
    sceneIndex: Int,
    analyticsLogger: AnalyticsLogger?,
    analyticsSource:String,
    dashboardModel: DeviceDashboardViewModel,
    ancModel: ANCViewModel,
    processingModel: MusicProcessingViewModel,
) {
    // uiState may be null; a null state or a null eqEnabled counts as disabled.
    val state = processingModel.uiState.value

    // When the equalizer is off, the selection is refused: showCustomNotAllowed is raised and no
    // ANC or preset change happens.
    if (!( state?.eqEnabled?:false)) {
        processingModel.showCustomNotAllowed.value = true
        return
    }

    val selectedDevice = dashboardModel.selectedDevice.value

    // Tapping the scene the selected device already reports does nothing. With no selected device,
    // the comparison is null == index, which is false, so processing continues.
    if(dashboardModel.selectedDevice.value?.scene==sceneIndex) {
        return
    }

    // An index with no branch leaves everything unchanged. The event name carries the scene
    // number, so index 3 sends "Scene3", and it is sent only when a logger was passed in.
    when (sceneIndex) {
        // Index 0 changes ANC and the preset but sends no analytics pair.
        0 -> {
            ancModel.disableAnc(selectedDevice)

            processingModel.selectPreset("IMMERSE")

        }

        1 -> {
            ancModel.enableAncMode(selectedDevice)
            processingModel.selectPreset("BASS_BOOST")
            analyticsLogger?.let {
                PairSender.sendPair(
                    "selection",
                    "Scene1",
                    it,
                    analyticsSource
                )
            }
        }

        2 -> {
            // Scenes 2 and 4 set a gain value instead of switching ANC on or off.
            ancModel.setGain(selectedDevice, 63)
            processingModel.selectPreset("VOCAL")
            analyticsLogger?.let {
                PairSender.sendPair(
                    "selection",
                    "Scene2",
                    it,
                    analyticsSource
                )
            }
        }

        3 -> {
            ancModel.enableAncMode(selectedDevice)

            processingModel.selectPreset("TREBLE_REDUCE")
            analyticsLogger?.let {
                PairSender.sendPair(
                    "selection",
                    "Scene3",
                    it,
                    analyticsSource
                )
            }
        }

        4 -> {
            ancModel.setGain(selectedDevice, 191)

            processingModel.selectPreset("BASS_REDUCE")
            analyticsLogger?.let {
                PairSender.sendPair(
                    "selection",
                    "Scene4",
                    it,
                    analyticsSource
                )
            }
        }

        5 -> {
            ancModel.enableAncMode(selectedDevice)
            processingModel.selectPreset("BALANCED")
            analyticsLogger?.let {
                PairSender.sendPair(
                    "selection",
                    "Scene5",
                    it,
                    analyticsSource
                )
            }
        }

        // This branch reports under "SceneCustom" rather than a numbered scene name.
        6 -> {
            ancModel.disableAnc(selectedDevice)

            processingModel.selectPreset("NEUTRAL")
            analyticsLogger?.let {
                PairSender.sendPair(
                    "selection",
                    "SceneCustom",
                    it,
                    analyticsSource
                )
            }
        }
    }


}
