/*
 * Toggles gaming mode only while the equalizer is enabled; otherwise it sets showCustomNotAllowed.
 * The request value is read from the current state, so the request must be built before
 * gamingModeEnabled is inverted.
 */
package app.dashboard.compose

import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import com.soldelor.oblalin.ui.gamingmode.GamingModeViewModel
import subscription.VendorRequestTask
import device.info.TaskRunner

class GamingModeToggleAction(
    private val musicProcessingViewModel: MusicProcessingViewModel,
    private val gamingModeViewModel: GamingModeViewModel
): (Boolean) -> Unit {

    override operator fun invoke(_isChecked: Boolean) {
        if (musicProcessingViewModel.uiState.value?.eqEnabled == true) {
            gamingModeViewModel.gamingModeRepository.run {

                // When gamingModeEnabled is false, the request carries 1; when it is true or null,
                // it carries 0.
                gamingModeRequest = VendorRequestTask(
                    customV3Vendor,
                    null,
                    if (gamingModeEnabled.value == false) 1 else 0
                )

                TaskRunner.run {
                    publishGamingModeRequest()
                }

                // Throws if the flag is still null.
                gamingModeEnabled.value = !gamingModeEnabled.value!!
            }
        } else {
            musicProcessingViewModel.showCustomNotAllowed.value = true
        }
    }
}
