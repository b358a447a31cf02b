package app.anc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import app.db.entity.BLEDevice
import audio.anc.AcStatePresenter
import audio.anc.AncStatePresenter
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.QTILFeature

/**
 * Noise control of the connected earbuds, over the two features that may carry it: the ANC
 * feature ([ancPlugin]) and the audio curation feature ([audioCurationPlugin]). The dashboard
 * reads the mode, the on/off state and the hear-through gain from whichever of them the earbuds
 * report.
 */
class AncRepository(val ancPlugin: AncStatePresenter, val audioCurationPlugin: AcStatePresenter) {

    /** A device type is the name of the QTIL feature that carries noise control on the earbuds. */
    val ancDeviceType = QTILFeature.ANC.name
    val audioCurationDeviceType = QTILFeature.AUDIO_CURATION.name

    /**
     * Both features write into the same mediator, so the mode last reported by either one is the
     * value.
     */
    val ancMode: LiveData<AncMode> = MediatorLiveData<AncMode>().apply {
        addSource(ancPlugin.modeInfo) { value = it }
        addSource(audioCurationPlugin.modeInfo) { value = it }
    }

    /**
     * As with ancMode, the value is the latest on/off state reported by either feature.
     */
    val ancLevel: LiveData<AncStatus> = MediatorLiveData<AncStatus>().apply {
        addSource(ancPlugin.ancStateInfo) { value = it }
        addSource(audioCurationPlugin.acStateInfo) { value = it }
    }

    /** Hear-through gain; both earbuds are set alike, so the right one stands for the pair. */
    val ambientLevel: LiveData<Int> = audioCurationPlugin.gain.map { it.getGain(EarbudPosition.RIGHT) }

    /** The feature that carries noise control on [device]: the one that reported its mode; null when none did. */
    fun getDeviceType(device: BLEDevice?): String? = when {
        // A null device gives null even when a feature has reported a mode.
        device == null -> null
        // Audio curation is checked first, so it wins when both features have reported a mode.
        audioCurationPlugin.mode.value != null -> audioCurationDeviceType
        ancPlugin.modeData.value != null -> ancDeviceType
        else -> null
    }
}
