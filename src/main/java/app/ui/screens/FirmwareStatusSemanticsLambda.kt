/*
 * Semantics block for the firmware update entry. It picks one of two labels from the current
 * update status and marks the node with the button role.
 */
package app.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import app.db.entity.FWUpgrade
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus

/** Describes the firmware status with the available or the other label and exposes it as a button. */
class FirmwareStatusSemanticsLambda(
    private val deviceState: State<FWUpgrade?>,
    private val availableLabel: String,
    private val unavailableLabel: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The state is read inside invoke, so each semantics pass uses the current record. A null
        // record or status falls to the unavailable label.
        val status = deviceState.value?.status
        semantics.contentDescription =
            if (status == UpdateStatus.AVAILABLE) availableLabel else unavailableLabel
        semantics.role = Role.Button
    }
}
