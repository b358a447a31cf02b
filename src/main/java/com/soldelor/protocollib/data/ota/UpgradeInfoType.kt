/*
 * Tags which kind of update an UpgradeProgress carries.
 */
package com.soldelor.protocollib.data.ota

enum class UpgradeInfoType {
    UPLOAD_PROGRESS,
    STATE,
    END
}
