/*
 * Specific causes of an upgrade failure, carried in UpgradeFail next to its category.
 */
package com.soldelor.protocollib.data.ota

enum class UpgradeErrorTypes {
    ERROR_BOARD_NOT_READY,
    WRONG_DATA_PARAMETER,
    RECEIVED_ERROR_FROM_DEVICE,
    EXCEPTION,
    AN_UPGRADE_IS_ALREADY_PROCESSING,
    GAIA_INITIALISATION_ERROR,
    NO_DATA
}
