/*
 * Runs after a release lookup. It always marks the device as having checked for updates. If an
 * update is already stored with a different version, it replaces that update with a downloading
 * entry sized for the new release.
 */
package upgrade

import app.db.entity.BLEDevice
import app.db.entity.FWUpgrade
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import device.info.DeviceInfo
import io.swagger.client.models.FirmwareRelease

internal class StoreUpdateInfoJob constructor(
    private val repository: UpgradeRepository,
    private val upgradeRequest: BLEDevice,
    private val release: FirmwareRelease,
    private val downloadSize: Int,
    private val releaseDate: String,
) {

    fun execute() {
        // Store if has checked for FW update
        repository.bleDevicesDao.setHasCheckedFWUpdate(upgradeRequest.bluetoothAddress, true)
        // If no update is stored for this address, the let block below is skipped and only the
        // checked flag is written.
        val update = repository.fwUpgradeDao.getUpdate(upgradeRequest.bluetoothAddress)
        update?.let {
            // The raw versions are compared before normalizing. For example, stored 1.2 against
            // release 1.3 writes a new row. If the release version is null, it also differs from a
            // stored version, so the stored version is normalized and reused.
            if (update.fwVersion != release.version) {
                repository.fwUpgradeDao.insertUpdate(
                    FWUpgrade(
                        update.deviceAddress,
                        DeviceInfo
                            .normalizeVersion(release.version ?: update.fwVersion),
                        fwSize = downloadSize.toLong(),
                        status = UpdateStatus.DOWNLOADING,
                    ),
                )
            }
        }
    }

}
