/*
 * Deletes the stored device with the given address through the repository's DAO.
 */
package app.locate

class DeleteDeviceCoroutine(private val repository: DeviceListRepository, private val deviceAddress: String) {
    fun run() {
        repository.bleDevicesDao.deleteDevice(deviceAddress)
    }
}
