package com.soldelor.oblalin.ui.touchcontrols

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import earbud.control.TouchControlsController
import g0.a1_2

class TouchControlsViewModel(
    application: Application,
    val touchControlsRepository: TouchControlsController,
) : AndroidViewModel(application) {

    val isConnected: a1_2<Boolean> = touchControlsRepository.muteReminderEnabled
    /**
     * Starts false, so the screen shows as not loading until a caller posts true.
     */
    val isLoading = MutableLiveData(false)
    /**
     * The left and right lists come straight from the controller's primary and secondary actions.
     */
    val leftTouchControls = touchControlsRepository.primaryActions
    val rightTouchControls = touchControlsRepository.secondaryActions
    val selectedTouchControls = touchControlsRepository.lastGesture

}
