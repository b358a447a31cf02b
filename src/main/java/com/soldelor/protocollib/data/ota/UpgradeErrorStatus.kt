/*
 * Broad category of an upgrade failure, carried in UpgradeFail.
 */
package com.soldelor.protocollib.data.ota

enum class UpgradeErrorStatus {
    UPGRADE_PROCESS_ERROR,
    RECONNECTION_ERROR,
    FILE_ERROR
}
