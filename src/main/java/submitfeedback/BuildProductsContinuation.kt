package submitfeedback

import app.db.entity.BLEDevice
import com.soldelor.oblalin.ui.submitfeedback.SubmitFeedbackViewModel
import io.swagger.client.models.Product

/**
 * Builds the feedback products from the device the feedback is about, or from all stored devices when
 * there is none.
 */
suspend fun buildProducts(viewModel: SubmitFeedbackViewModel): Array<Product> {
    val devices: Iterable<BLEDevice?>
    // Null and empty deviceAddress both fall back to every stored device.
    if (viewModel.deviceAddress.isNullOrEmpty()) {
        devices = viewModel.bleDevicesDao.getAllDevices()
    } else {
        val pendingDevice =
            viewModel.bleDevicesDao.getDevice(viewModel.deviceAddress!!)
        devices = listOf(pendingDevice)
    }
    return devices.map { device ->
        Product(
            device!!.model,
            device.firmwareVersionNumber
        )
    }.toTypedArray()
}
