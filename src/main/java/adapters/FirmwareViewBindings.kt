/*
 * View extensions that set a view's visibility from its id, using the update status and network
 * flags; each one shows only the ids it lists and hides any other view. Some ids, such as
 * releaseNotesContainer, appear in two functions with different rules, so the function a layout
 * binds decides the result. A null status means an update in progress for setUpgradeVisibility but
 * no update in most of the others.
 */
package adapters

import android.view.View
import androidx.core.view.isVisible
import app.db.entity.FWUpgrade
import com.soldelor.oblalin.R
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus

/**
 * releaseNotesContainer shows for AVAILABLE or FAILED; updateInProgressContainer also shows for a
 * null status, so it is visible before any status arrives.
 */
fun View.setUpgradeVisibility(status: UpdateStatus?) {
    val updateStatus = status
    isVisible = when (id) {
        R.id.releaseNotesContainer -> status == UpdateStatus.AVAILABLE || status == UpdateStatus.FAILED
        R.id.updateInProgressContainer -> updateStatus == null
                || (updateStatus in listOf(UpdateStatus.INSTALLING, UpdateStatus.WRAPPING_UP, UpdateStatus.PREPARING, UpdateStatus.PAUSED))
        else -> false
    }
}

/**
 * The available body shows for any running or waiting status, and the restarting/no-update body
 * and divider show for null, RESTARTING or COMPLETE; a status in neither list, such as
 * LOW_BATTERY, hides both.
 */
fun View.setFirmwareBodyVisibility(status: UpdateStatus?) {
    isVisible = when (id) {
        R.id.firmwareUpdateAvailableBodyContainer ->
            status != null && status in listOf(
                UpdateStatus.INSTALLING, UpdateStatus.WRAPPING_UP, UpdateStatus.PREPARING,
                UpdateStatus.PAUSED, UpdateStatus.AVAILABLE, UpdateStatus.RESTART_NEEDED,
                UpdateStatus.FAILED
            )
        R.id.firmwareUpdateRestartingNoUpdateBodyContainer, R.id.fwUpdateDivider ->
            status == null ||
            status == UpdateStatus.RESTARTING ||
            status == UpdateStatus.COMPLETE
        else -> false
    }
}

/**
 * A null upgrade hides both views; previousUpdateContainer also needs internet with airplane mode
 * off.
 */
fun View.setPreviousUpdateVisibility(fwUpgrade: FWUpgrade?, internet: Boolean, airplaneMode: Boolean) {
    isVisible = when (id) {
        R.id.previousUpdateContainer -> fwUpgrade?.status == UpdateStatus.COMPLETE && internet && !airplaneMode
        R.id.restartingTipsContainer -> fwUpgrade?.status == UpdateStatus.RESTARTING
        else -> false
    }
}

fun View.setAvailableBodyVisibility(status: UpdateStatus?) {
    isVisible = when (id) {
        R.id.firmwareUpdateAvailableProgressBody -> status != UpdateStatus.RESTART_NEEDED
        R.id.firmwareUpdateAvailableRestartBody -> status == UpdateStatus.RESTART_NEEDED
        else -> false
    }
}

fun View.setRestartIconVisibility(status: UpdateStatus?, internet: Boolean, airplaneMode: Boolean) {
    isVisible = when (id) {
        R.id.fw_update_restarting_icon -> status == UpdateStatus.RESTARTING
        // imgUpgraded shows for any status but RESTARTING, null included, when online and airplane
        // mode is off.
        R.id.imgUpgraded -> status != UpdateStatus.RESTARTING && internet && !airplaneMode
        else -> false
    }
}

fun View.setAirplaneVisibility(internet: Boolean, airplaneMode: Boolean) {
    // Airplane mode wins: with it on only airplaneModeContainer shows, whatever internet says;
    // with it off and no internet only internetAvailableContainer; otherwise only btnNeedHelp.
    val ok = !airplaneMode && internet
    isVisible = when (id) {
        R.id.airplaneModeContainer -> airplaneMode
        R.id.internetAvailableContainer -> !airplaneMode && !internet
        R.id.btnNeedHelp -> ok
        else -> false
    }
}

private val UPDATE_IN_PROGRESS = listOf(UpdateStatus.INSTALLING, UpdateStatus.WRAPPING_UP, UpdateStatus.PREPARING, UpdateStatus.PAUSED)

/** An update is waiting, running or waits for the restart. */
private fun UpdateStatus?.isPending() =
    this in UPDATE_IN_PROGRESS || this in listOf(UpdateStatus.AVAILABLE, UpdateStatus.FAILED, UpdateStatus.LOW_BATTERY, UpdateStatus.RESTART_NEEDED)

/**
 * A running check hides the notice, so it stays hidden until the check ends offline.
 */
fun View.bindNetworkVisibility(online: Boolean, checking: Boolean) {
    isVisible = when (id) {
        // The notice and its buttons show only while no network reaches the firmware server.
        R.id.networkStateContainer, R.id.networkStateLayout, R.id.networkStateButton -> !online && !checking
        else -> false
    }
}

fun View.bindAvailableSectionVisibility(status: UpdateStatus?) {
    isVisible = when (id) {
        // Null is in neither list of isPending, so the update headers hide when there is no
        // status; currentFirmwareHeader always shows.
        R.id.updateHeaderContainer, R.id.headerView -> status.isPending()
        R.id.currentFirmwareHeader -> true
        else -> false
    }
}

fun View.bindCardVisibility(status: UpdateStatus?) {
    isVisible = when (id) {
        R.id.updateCard -> status.isPending()
        R.id.currentFirmwareCard -> true
        else -> false
    }
}

fun View.bindProgressSectionVisibility(status: UpdateStatus?) {
    isVisible = when (id) {
        // Unlike setUpgradeVisibility, release notes also show for LOW_BATTERY, and the progress
        // container hides for a null status.
        R.id.releaseNotesContainer -> status == UpdateStatus.AVAILABLE || status == UpdateStatus.FAILED || status == UpdateStatus.LOW_BATTERY
        R.id.updateProgressContainer -> status in UPDATE_IN_PROGRESS
        else -> false
    }
}

fun View.bindStatusIconVisibility(status: UpdateStatus?, online: Boolean, checking: Boolean) {
    isVisible = when (id) {
        // The spinner and statusIcon never show together: a check shows only the spinner, and the
        // icon also needs online and a status other than RESTARTING.
        R.id.checkingProgressBar -> checking
        R.id.statusIcon -> !checking && online && status != UpdateStatus.RESTARTING
        else -> false
    }
}

fun View.bindUpToDateVisibility(fwUpgrade: FWUpgrade?, online: Boolean, checking: Boolean) {
    isVisible = when (id) {
        // A null upgrade gives a null status, which is not RESTARTING, so the details list shows
        // once checking ends.
        R.id.firmwareDetailsContainer -> !checking
        // The running firmware's details, except while the earbuds restart.
        R.id.firmwareDetailsList -> !checking && fwUpgrade?.status != UpdateStatus.RESTARTING
        else -> false
    }
}
