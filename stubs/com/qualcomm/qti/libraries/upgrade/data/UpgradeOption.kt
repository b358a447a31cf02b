// Stand-in for a data class of Qualcomm's upgrade library (not served by any registry), under the
// name the project imports: how the device is to go on with a confirmed step of an upgrade.
package com.qualcomm.qti.libraries.upgrade.data

enum class UpgradeOption { CONFIRM, ABORT, INTERACTIVE_COMMIT, SILENT_COMMIT }
