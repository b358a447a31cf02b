/*
 * Suspends, then makes three setDeviceInfo calls on the repository's device-info store for one BLE
 * address, in this order: serial number, application version, variant name.
 */
package app.locate

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfoKey
import kotlinx.coroutines.delay

internal suspend fun DeviceInfoRequest(
    repository: DeviceListRepository,
    address: String,
) {
    // Waits one second, then asks the device at this address for three pieces of information.
    delay(1000)
    repository.deviceInfoRepository.setDeviceInfo(
        context = repository.context,
        info = DeviceInfoKey.SERIAL_NUMBER,
        bleAddress = address,
    )
    repository.deviceInfoRepository.setDeviceInfo(
        context = repository.context,
        info = DeviceInfoKey.APPLICATION_VERSION,
        bleAddress = address,
    )
    repository.deviceInfoRepository.setDeviceInfo(
        context = repository.context,
        info = DeviceInfoKey.VARIANT_NAME,
        bleAddress = address,
    )
}
