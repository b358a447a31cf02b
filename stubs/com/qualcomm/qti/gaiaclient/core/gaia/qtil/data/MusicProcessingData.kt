// Stand-in for the music-processing (equalizer) data classes of Qualcomm's GAIA client library (not
// served by any registry), under the names the project imports: own code, with the members the
// project reads.
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data

import com.soldelor.protocollib.data.eq.EQFilter

/** Whether the earbuds' equalizer is in use. */
enum class EQState { PRESENT, NOT_PRESENT }

enum class PreSetType { PREDEFINED, USER }

/** One of the earbuds' equalizer pre-sets, by its number on the earbuds. */
data class PreSet(val id: Int, val type: PreSetType)

/** One band of the user set: its index, centre frequency (Hz), quality, filter and gain (dB). */
data class BandInfo(val id: Int, val frequency: Int, val q: Double, val filter: EQFilter, val gain: Double)

/** What the earbuds can be asked to report again about their music processing. */
enum class RefreshTarget { EQ_STATE, AVAILABLE_PRE_SETS, SELECTED_SET, USER_SET_BANDS_NUMBER }
