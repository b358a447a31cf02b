/*
 * Requests the opposite multipoint type from the one multipointEnabled records, publishes it
 * through TaskRunner, and then inverts the flag. The type must be chosen before the flip.
 */
package app.dashboard.compose

import com.soldelor.oblalin.ui.multipoint.MultipointViewModel
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.MultipointType
import device.info.TaskRunner
import com.qualcomm.qti.gaiaclient.core.requests.MultipointRequest
import com.qualcomm.qti.gaiaclient.core.data.MultipointKey

class MultipointToggleAction(
    private val multipointViewModel: MultipointViewModel
) : (Boolean) -> Unit {

    override operator fun invoke(_isChecked: Boolean) {

        multipointViewModel.multipointRepository.run {

            // Example: false selects MULTI_POINT, while true or null selects SINGLE_POINT. A null
            // flag then throws at the final !!.
            val type = if (multipointEnabled.value == false) {
                MultipointType.MULTI_POINT
            } else {
                MultipointType.SINGLE_POINT
            }

            val request = MultipointRequest(
                MultipointKey.MULTIPOINT_TYPE,
                type
            )

            TaskRunner.run {
                publishSetMultipointTypeRequest(request)
            }

            multipointEnabled.value = !multipointEnabled.value!!
        }
    }
}
