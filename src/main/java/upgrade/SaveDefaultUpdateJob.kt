/*
 * Writes a firmware-upgrade entry for one device, built from its Bluetooth address and current
 * firmware version number, through the repository's upgrade DAO.
 */
package upgrade

import app.db.entity.BLEDevice
import app.db.entity.FWUpgrade

internal class SaveDefaultUpdateJob constructor(
    private val upgradeRequest: BLEDevice,
    private val repository: UpgradeRepository,
) {

    fun execute() {
        val update =
            FWUpgrade(
                upgradeRequest.bluetoothAddress,
                upgradeRequest.firmwareVersionNumber,
            )
        repository.fwUpgradeDao.insertUpdate(update)
    }
}
