/*
 * OK action for the preset-limit dialog; it sends a selection/ok analytics pair for that screen
 * only when a logger is present.
 */
package app.equalizer.preset

import app.analytics.AnalyticsLogger
import app.consent.PairSender

class PresetLimitOkAction(
    private val preset: AnalyticsLogger?,

    ) : () -> Unit {

    override fun invoke() {
        if (preset != null) {
            PairSender.sendPair(
                "selection",
                "ok",
                preset,
                "EQ_000v_Preset_Limit",
            )
        }
    }
}
