package app.locate

import app.db.entity.BLEDevice

/**
 * Adds a device to the database cache.
 */
internal suspend fun addDeviceToCache(
    repository: DeviceListRepository,
    device: BLEDevice
) {
    // Must be called from a coroutine; duplicate handling depends on the DAO's insert strategy.
    repository.bleDevicesDao.insertDevice(device)
    // The repository's list of stored devices takes it in, so a later search reconnects it.
    repository.getCachedDevices()
}
