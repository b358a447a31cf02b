/*
 * Pairs an optional failure category with an optional specific cause.
 */
package com.soldelor.protocollib.data.ota

class UpgradeFail(val upgradeErrorStatus: UpgradeErrorStatus? = null, val upgradeErrorTypes: UpgradeErrorTypes? = null)
