/*
 * Lists the outcomes that UpgradeProgress.end can report for a finished upgrade.
 */
package com.soldelor.protocollib.data.ota

enum class OTAUpgradeEndType {
    SILENT_COMMIT,
    COMPLETE,
    UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID,
    ABORTED
}
