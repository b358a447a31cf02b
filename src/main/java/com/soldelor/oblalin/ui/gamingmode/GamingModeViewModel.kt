/*
 * Exposes the gaming-mode enabled flag from the injected manager to the UI as LiveData.
 */
package com.soldelor.oblalin.ui.gamingmode

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.locate.GamingModeManager

class GamingModeViewModel(application: Application, val gamingModeRepository: GamingModeManager) : AndroidViewModel(application) {

    /**
     * Read from the manager once, when the view model is built.
     */
    var enabledState: LiveData<Boolean> = gamingModeRepository.gamingModeEnabled

}
