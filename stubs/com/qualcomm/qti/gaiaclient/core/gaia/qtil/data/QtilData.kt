// Stand-in for data classes of Qualcomm's GAIA client library (not served by any registry), under
// the names the project imports: own code, with the members the project reads.
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data

enum class EarbudPosition { LEFT, RIGHT }
