/*
 * Describes one upgrade update: a kind tag, the upgrade status, an upload percentage, an optional
 * end type and an optional failure. The companion factories build the three kinds, and progress
 * formats the percentage as text.
 */
package com.soldelor.protocollib.data.ota

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class UpgradeProgress(
    val type: UpgradeInfoType? = null,
    private val state: OTAUpgradingStatus = OTAUpgradingStatus.NOT_STARTED,
    private val uploadProgress: Double = .0,
    val endType: OTAUpgradeEndType? = null,
    private val upgradeFail: UpgradeFail? = null
) {
    companion object {
        /**
         * UPLOAD, INITIALISATION, REBOOT and RECONNECTING report 0.0 progress, and every other
         * state reports 100.0.
         */
        fun state(state: OTAUpgradingStatus): UpgradeProgress =
            UpgradeProgress(
                UpgradeInfoType.STATE,
                state,
                if (state == OTAUpgradingStatus.UPLOAD ||
                    state == OTAUpgradingStatus.INITIALISATION ||
                    state == OTAUpgradingStatus.REBOOT ||
                    state == OTAUpgradingStatus.RECONNECTING
                )
                    .0
                else
                    100.0
            )

        /**
         * Always reports 100.0 and no failure.
         */
        fun end(state: OTAUpgradingStatus, endType: OTAUpgradeEndType?): UpgradeProgress =
            UpgradeProgress(
                UpgradeInfoType.END,
                state,
                100.0,
                endType
            )

        fun upload(progress: Double): UpgradeProgress =
            UpgradeProgress(
                UpgradeInfoType.UPLOAD_PROGRESS,
                OTAUpgradingStatus.UPLOAD,
                progress
            )
    }

    val progress: String
        get() {
            val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
            // Cuts to at most two decimals without rounding up and uses a dot separator, so 45.678
            // becomes "45.67" and 50.0 becomes "50".
            df.roundingMode = RoundingMode.DOWN
            return df.format(uploadProgress)
        }

    val upgradeFailState: UpgradeFail?
        get() = upgradeFail

    val upgradeStatus: OTAUpgradingStatus
        get() = state
}
