package app.locate

import db.DeviceInfoKey
import kotlinx.coroutines.delay

private suspend fun DeviceInfoRequest(
    repository: DeviceListRepository,
    serialNumber: String,
) {
    // Waits one second before storing, then writes the same serial string under all three keys.
    delay(1000)
    repository.deviceInfoRepository.setDeviceInfo(
        context = repository.context,
        key = DeviceInfoKey.SERIAL_NUMBER,
        value = serialNumber,
    )
    repository.deviceInfoRepository.setDeviceInfo(
        context = repository.context,
        key = DeviceInfoKey.APPLICATION_VERSION,
        value = serialNumber,
    )
    repository.deviceInfoRepository.setDeviceInfo(
        context = repository.context,
        key = DeviceInfoKey.VARIANT_NAME,
        value = serialNumber,
    )
}
