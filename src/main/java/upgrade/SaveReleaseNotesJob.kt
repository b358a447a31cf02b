/*
 * Converts release-note API models into a per-language map for one version and saves it under the
 * device's Bluetooth address.
 */
package upgrade

import app.db.entity.BLEDevice
import com.soldelor.oblalin.repository.fwupgrade.ReleaseNotes
import io.swagger.client.models.ReleaseNotesInner

internal class SaveReleaseNotesJob constructor(
    private val inners: Array<ReleaseNotesInner>,
    private val version: String,
    private val repository: UpgradeRepository,
    private val upgradeRequest: BLEDevice,
) {

    fun execute() {
        val releaseNotes = ReleaseNotes(version,
            inners.filter { it.language != null && it.notes != null }.associate {
                it.language!! to it.notes!!.toList()
            })
        repository.fwUpgradeDao.saveReleaseNotes(upgradeRequest.bluetoothAddress, releaseNotes)
    }
}
