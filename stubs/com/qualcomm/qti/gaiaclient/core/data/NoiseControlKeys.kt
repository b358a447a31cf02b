// Stand-in for the noise-control keys of Qualcomm's GAIA client library (not served by any
// registry): own code, with the values the project names.
package com.qualcomm.qti.gaiaclient.core.data

/** What an audio curation publication or request is about. */
enum class MessageTarget {
    STATE, CURRENT_STATE, MODE, GAIN, MAX_GAIN, SCENARIO, CURRENT_SCENARIO, DEMO_SUPPORT, DEMO, ADAPTATION
}

/** What an ANC publication or request is about. */
enum class MessageData { NONE, ANC_STATE, ANC_MODE, ANC_LEVEL, ANC_GAIN, ANC_GAIN_BUD }
