/*
 * Stores the model of the device with the given id as the view model's last known online model;
 * unknown ids leave it unchanged.
 */
package adapters

import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel

class UpdateLastKnownDeviceHandler(private val viewModel: FirmwareUpdateViewModel, private val deviceId: String){
    operator fun invoke(){
        viewModel.apply {
            deviceRepository.getDevice(deviceId)?.let {
                lastKnownOnlineDeviceModel=it.model
            }
        }
    }
}
