package com.soldelor.oblalin.ui.touchcontrols

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import earbud.control.TouchControlsController
import androidx.compose.runtime.MutableState

class TouchControlsViewModel(
    application: Application,
    val controller: TouchControlsController,
) : AndroidViewModel(application) {

    val muteReminder: MutableState<Boolean> = controller.muteReminderEnabled
    /**
     * Starts false, so the screen shows as not loading until a caller posts true.
     */
    val isLoading = MutableLiveData(false)
    /**
     * The left and right lists come straight from the controller's primary and secondary actions.
     */
    val leftControls = controller.primaryActions
    val rightControls = controller.secondaryActions
    val selectedControl = controller.lastGesture

    /**
     * True once defaults were written to the earbuds; the screen shows the snackbar and sets it
     * back to false.
     */
    val state = MutableLiveData(false)

}
