package com.soldelor.oblalin.ui.autopause

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.locate.AutoPauseManager

/**
 * Exposes the manager's autoPauseState stream unchanged; the auto-pause toggle sends its requests
 * through [repository].
 */
class AutoPauseViewModel(application: Application, val repository: AutoPauseManager) : AndroidViewModel(application) {

    /**
     * This is the manager's own LiveData instance, so every observer shares one state.
     */
    val autoPauseEnabled: LiveData<Boolean> = repository.autoPauseState

}
