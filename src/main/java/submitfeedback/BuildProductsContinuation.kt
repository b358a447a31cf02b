package submitfeedback

import app.db.entity.BLEDevice
import com.soldelor.oblalin.ui.submitfeedback.SubmitFeedbackViewModel
import io.swagger.client.models.Product

/**
 * Builds the feedback products from the pending feedback's device, or from all stored devices when
 * there is no pending feedback.
 */
suspend fun buildProducts(viewModel: SubmitFeedbackViewModel): Array<Product> {
    val devices: Iterable<BLEDevice?>
    // Null and empty pendingFeedback both fall back to every stored device.
    if (viewModel.pendingFeedback.isNullOrEmpty()) {
        devices = viewModel.bleDevicesDao.getAllDevices()
    } else {
        val pendingDevice =
            viewModel.bleDevicesDao.getDevice(viewModel.pendingFeedback!!)
        devices = listOf(pendingDevice)
    }
    return devices.map { device ->
        Product(
            device!!.model,
            device.firmwareVersionNumber
        )
    }.toTypedArray()
}
