package com.soldelor.oblalin.ui.dashboard

import app.dashboard.compose.AncInfo
import app.anc.AncMode
import app.anc.AncStatus

internal class UpdateSceneCoroutine(
    private val info: AncInfo,
    private val scene: String?,
    private val viewModel: DeviceDashboardViewModel,
) {
    fun run() {
        val isOn = info.status != AncStatus.OFF

        val isHearThru = isOn && info.mode == AncMode.HEAR_THRU

        val isAnc = isOn && info.mode == AncMode.CANCEL_NOISE
        // Hear-through gain bands: 63 or below counts as low, 191 or above as high; values between
        // match no hear-through scene.
        val isLowGainHearThru = isHearThru && info.leakThroughGain <= 63
        val isHighGainHearThru = isHearThru && info.leakThroughGain >= 191

        // Scene index stored for the device; 6 when the ANC state does not match the scene
        val selectedMode =
            when {
                // IMMERSE matches only when ANC is fully off.
                !isOn && scene == "IMMERSE" -> 0
                isAnc && scene == "BASS_BOOST" -> 1
                isLowGainHearThru && scene == "VOCAL" -> 2
                isAnc && scene == "TREBLE_REDUCE" -> 3
                isHighGainHearThru && scene == "BASS_REDUCE" -> 4
                isAnc && scene == "BALANCED" -> 5
                else -> 6
            }

        "Setting selected scene as $selectedMode"

        // Throws if no device has been loaded; the index is stored through setScene.
        viewModel.selectedDevice.value!!.bluetoothAddress.let {
            viewModel.bleDevicesDao.setScene(it, selectedMode)
        }
    }

}
