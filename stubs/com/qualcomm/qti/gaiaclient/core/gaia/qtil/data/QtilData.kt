// Stand-in for data classes of Qualcomm's GAIA client library (not served by any registry), under
// the names the project imports: own code, with the members the project reads.
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data

enum class EarbudPosition { LEFT, RIGHT }

enum class MultipointType(val value: Int) {
    SINGLE_POINT(0), MULTI_POINT(1);

    companion object {
        fun valueOf(value: Int): MultipointType? = values().firstOrNull { it.value == value }
    }
}

enum class Scenario(val id: Int) { VOICE_CALL(3) }

enum class ScenarioState(val id: Int) { OFF(0), ON(2) }

/** A scenario and the state it is set to, by their numbers on the device. */
data class ScenarioConfiguration(val scenarioId: Int, val stateId: Int) {
    val scenario: Scenario? get() = Scenario.values().firstOrNull { it.id == scenarioId }
    val state: ScenarioState? get() = ScenarioState.values().firstOrNull { it.id == stateId }
}
