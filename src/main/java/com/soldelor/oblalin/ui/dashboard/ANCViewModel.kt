package com.soldelor.oblalin.ui.dashboard

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dashboard.compose.AncInfo
import app.db.entity.BLEDevice
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACFeature
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACFeatureState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACGain
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACMode
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ACState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ANCState
import anc.AncMode
import anc.AncPluginMode
import anc.AncRepository
import anc.AncStatus
import anc.CurationMode
import db.CurationCommand

/**
 * Holds the last known ANC state and routes ANC commands to whichever plugin the repository
 * matches for the device type.
 */
class ANCViewModel(application: Application, private val repository: AncRepository)
    : AndroidViewModel(application) {

    private val mutableState = MutableLiveData<AncInfo>()
    val state: LiveData<AncInfo> = mutableState

    /**
     * Single source of truth for the state; both the LiveData and the Compose state are set from
     * it so the two never diverge.
     */
    private var currentState = AncInfo()

    var stateFlow: MutableState<AncInfo> = mutableStateOf(currentState)

    val gainFlow: MutableState<Float> = mutableStateOf(0.0f)

    fun updateState(
        status: AncStatus = this.currentState.status,
        mode: AncMode = this.currentState.mode,
        leakThroughGain: Int? = this.currentState.leakThroughGain
    ) {
        // A null gain keeps the previous gain, so callers can change status or mode without
        // resetting the stored gain.
        currentState = AncInfo(status, mode, leakThroughGain ?: this.currentState.leakThroughGain)
        stateFlow.value = currentState
        this.mutableState.value = this.currentState
    }

    fun enableAncMode(mDevice: BLEDevice?) {
        // Skips sending when the local state already shows ANC on in noise-cancel mode, avoiding a
        // redundant command to the device.
        if (currentState.status == AncStatus.ON && currentState.mode == AncMode.CANCEL_NOISE) {
            return
        }
        val appContext = getApplication<Application>()
        val deviceType = repository.getDeviceType(mDevice);
        // Device types that match neither branch fall through silently, so no command is sent for
        // them.
        when (deviceType) {
            repository.ancDeviceType -> {
                with(repository.ancPlugin) {
                    setAncState(appContext, ANCState.ENABLE)
                    setAncMode(appContext, AncPluginMode.MODE_1)
                }
            }
            repository.audioCurationDeviceType -> {
                with(repository.audioCurationPlugin) {
                    sendCommand(
                        appContext,
                        CurationCommand.MODE,
                        ACMode(CurationMode.MODE_1.value),
                    )
                }
            }
        }
    }

    /**
     * For curation devices the gain is stored as pending and sent only once MODE_2 is active;
     * otherwise the mode switch is requested first.
     */
    fun setGain(mDevice: BLEDevice?, sliderGain: Int) {
        val appContext = getApplication<Application>()
        val deviceType = repository.getDeviceType(mDevice);
        when (deviceType) {
            repository.ancDeviceType -> {
                with(repository.ancPlugin) {
                    setAncState(appContext, ANCState.ENABLE)
                    setAncMode(appContext, AncPluginMode.MODE_2)
                }
            }
            repository.audioCurationDeviceType -> {
                with(repository.audioCurationPlugin) {
                    pendingGain = sliderGain
                    // Both channels of the gain get the same slider value.
                    gain.value = ACGain(sliderGain, sliderGain)
                    // The pending gain is sent right away only when the device is already in MODE_2
                    if (mode.value != CurationMode.MODE_2) {
                        selectGainMode(appContext)
                    }
                    else {
                        pendingGain?.let {
                            sendGain(appContext, it.toInt())
                            pendingGain = null
                        }
                    }
                }
            }
        }
    }

    fun disableAnc(mDevice: BLEDevice?) {
        // Only the local OFF status short-circuits; any other status sends the disable command.
        if (currentState.status == AncStatus.OFF) {
            return
        }
        val appContext = getApplication<Application>()
        val deviceType = repository.getDeviceType(mDevice);
        when (deviceType) {
            repository.ancDeviceType -> {
                with(repository.ancPlugin) {
                    setAncState(appContext, ANCState.DISABLE)
                }
            }
            repository.audioCurationDeviceType -> {
                with(repository.audioCurationPlugin) {
                    sendCommand(
                        appContext,
                        CurationCommand.AC_FEATURE_STATE,
                        ACFeatureState(ACFeature.ANC, ACState.DISABLED),
                    )
                }
            }
        }
    }
}
