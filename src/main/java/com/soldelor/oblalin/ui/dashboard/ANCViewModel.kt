/*
 * Keeps the noise-control state shown on the dashboard and turns user actions into commands for
 * the earbuds. updateState builds a new AncInfo snapshot and pushes it to both a LiveData and a
 * Compose state, so both kinds of observer see the same value. Each command method asks the
 * repository for the device type and sends through either the ANC plugin or the audio-curation
 * plugin. A type that matches neither gets no command. The early-return checks read currentState,
 * so they are only as fresh as the last updateState call.
 */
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
import app.anc.AncMode
import app.anc.AncRepository
import app.anc.AncStatus
import app.anc.CurationMode
import com.qualcomm.qti.gaiaclient.core.data.MessageTarget

class ANCViewModel(application: Application, val repository: AncRepository)
    : AndroidViewModel(application) {

    private val mutableState = MutableLiveData<AncInfo>()
    val state: LiveData<AncInfo> = mutableState

    /**
     * Last snapshot passed to updateState. It starts as a default AncInfo and supplies the default
     * for every omitted updateState argument.
     */
    private var currentState = AncInfo()

    var stateFlow: MutableState<AncInfo> = mutableStateOf(currentState)

    val gainFlow: MutableState<Float> = mutableStateOf(0.0f)

    fun updateState(
        status: AncStatus = this.currentState.status,
        mode: AncMode = this.currentState.mode,
        leakThroughGain: Int? = this.currentState.leakThroughGain
    ) {
        // Omitted arguments keep their current values, and an explicit null gain also keeps the
        // old gain. For example, updateState(mode = HEAR_THRU) changes only the mode.
        currentState = AncInfo(status, mode, leakThroughGain ?: this.currentState.leakThroughGain)
        stateFlow.value = currentState
        // Both holders receive the same instance, so LiveData and Compose observers read an
        // identical snapshot.
        this.mutableState.value = this.currentState
    }

    fun enableAncMode(mDevice: BLEDevice?) {
        // Skips the command when noise cancelling is already on, as last recorded by updateState.
        if (currentState.status == AncStatus.ON && currentState.mode == AncMode.CANCEL_NOISE) {
            return
        }
        val appContext = getApplication<Application>()
        val deviceType = repository.getDeviceType(mDevice);
        when (deviceType) {
            // The branches compare against values held by the repository, and a device type
            // matching neither sends nothing.
            repository.ancDeviceType -> {
                with(repository.ancPlugin) {
                    // The state is enabled before MODE_1 is chosen. The curation branch below
                    // instead sends only a mode message.
                    setAncState(appContext, ANCState.ENABLE)
                    setAncMode(appContext, CurationMode.MODE_1)
                }
            }
            repository.audioCurationDeviceType -> {
                with(repository.audioCurationPlugin) {
                    publish(
                        appContext,
                        MessageTarget.MODE,
                        ACMode(CurationMode.MODE_1.value),
                    )
                }
            }
        }
    }

    fun setGain(mDevice: BLEDevice?, sliderGain: Int) {
        val appContext = getApplication<Application>()
        val deviceType = repository.getDeviceType(mDevice);
        when (deviceType) {
            // For this device type the slider value is not sent; the earbuds are only enabled and
            // switched into MODE_2.
            repository.ancDeviceType -> {
                with(repository.ancPlugin) {
                    setAncState(appContext, ANCState.ENABLE)
                    setAncMode(appContext, CurationMode.MODE_2)
                }
            }
            repository.audioCurationDeviceType -> {
                with(repository.audioCurationPlugin) {
                    pendingGain = sliderGain
                    // The same slider value goes into both fields of ACGain.
                    gain.value = ACGain(sliderGain, sliderGain)
                    // The pending gain is sent right away only when the device is already in MODE_2
                    if (mode.value != CurationMode.MODE_2) {
                        setDefaultMode(appContext)
                    }
                    else {
                        // Clearing pendingGain after sending keeps this path from sending the same
                        // value twice.
                        pendingGain?.let {
                            setGain(appContext, it)
                            pendingGain = null
                        }
                    }
                }
            }
        }
    }

    fun disableAnc(mDevice: BLEDevice?) {
        // Nothing is sent when the recorded status is already OFF.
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
                    publish(
                        appContext,
                        MessageTarget.STATE,
                        ACFeatureState(ACFeature.ANC, ACState.DISABLED),
                    )
                }
            }
        }
    }

    /** The noise-control switch: off when on, else on in the mode the earbuds keep. */
    fun setEnable(mDevice: BLEDevice?) {
        // Turning off goes through disableAnc, which repeats its own OFF check.
        if (currentState.status == AncStatus.ON) {
            disableAnc(mDevice)
            return
        }
        val appContext = getApplication<Application>()
        when (repository.getDeviceType(mDevice)) {
            repository.ancDeviceType -> repository.ancPlugin.setAncState(appContext, ANCState.ENABLE)
            repository.audioCurationDeviceType -> repository.audioCurationPlugin.publish(
                appContext,
                MessageTarget.STATE,
                ACFeatureState(ACFeature.ANC, ACState.ENABLED),
            )
        }
    }

    /** Hear-through mode, like [enableAncMode] for noise cancelling. */
    fun setHeaderThru(mDevice: BLEDevice?) {
        // Skips the command when hear-through is already recorded as on.
        if (currentState.status == AncStatus.ON && currentState.mode == AncMode.HEAR_THRU) {
            return
        }
        val appContext = getApplication<Application>()
        when (repository.getDeviceType(mDevice)) {
            repository.ancDeviceType -> {
                with(repository.ancPlugin) {
                    setAncState(appContext, ANCState.ENABLE)
                    setAncMode(appContext, CurationMode.MODE_2)
                }
            }
            // The curation device is switched with setDefaultMode, the same call setGain makes
            // when the device is not in MODE_2.
            repository.audioCurationDeviceType -> repository.audioCurationPlugin.setDefaultMode(appContext)
        }
    }
}
