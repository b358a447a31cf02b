/*
 * Exposes the multipoint enabled flag, read once from the multipoint repository at construction,
 * to the UI as LiveData.
 */
package com.soldelor.oblalin.ui.multipoint

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.locate.MultipointRepository

class MultipointViewModel(application: Application, val multipointRepository: MultipointRepository) : AndroidViewModel(application) {

    var multipointEnabled: LiveData<Boolean> = multipointRepository.multipointEnabled

}
