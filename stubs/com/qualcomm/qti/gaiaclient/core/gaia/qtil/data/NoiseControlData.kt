// Stand-in for the noise-control data classes of Qualcomm's GAIA client library (not served by any
// registry), under the names the project imports: own code, with the members the project reads.
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data

/** The QTIL features that carry noise control: the ANC feature or the audio curation feature. */
enum class QTILFeature { ANC, AUDIO_CURATION }

/** On/off request of the ANC feature. */
enum class ANCState { ENABLE, DISABLE }

/** The audio curation functions that can be switched on and off. */
enum class ACFeature { ANC }

enum class ACState { ENABLED, DISABLED }

data class ACFeatureState(val feature: ACFeature, val state: ACState)

/** Audio curation mode by its number on the device: 1 cancels noise, 2 lets sound through. */
data class ACMode(val mode: Int)

/** Hear-through gain of each earbud, 0 to 255. */
data class ACGain(val left: Int, val right: Int) {
    fun getGain(position: EarbudPosition) = if (position == EarbudPosition.LEFT) left else right
}

// Publications the project receives and does not read.
class Gain
class ToggleConfiguration
class ACDemoSupport
class ACDemoState
class AdaptationState
