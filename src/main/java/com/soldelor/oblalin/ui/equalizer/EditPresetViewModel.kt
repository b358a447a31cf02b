package com.soldelor.oblalin.ui.equalizer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.ble.db.ProfileDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class EditPresetViewModel(application: Application, private val customPresetDao : ProfileDao, private val ioDispatcher: CoroutineDispatcher) : AndroidViewModel(application) {
    private var selectedCustomPresetIdLiveData = MutableLiveData<String?>(null)
    private val profilesLiveData = customPresetDao.observeProfiles()
    val presetNameLiveData = MutableLiveData("")
    /**
     * Each new value of presetNameLiveData rebuilds this source from observeProfiles(); the name
     * value itself is not passed to the query.
     */
    private val customPresetListLiveData = Transformations.switchMap(presetNameLiveData) {
        customPresetDao.observeProfiles()
    }
    lateinit var presetName: String

    /**
     * The rename runs on ioDispatcher inside viewModelScope, so it is cancelled when the view
     * model is cleared; the returned Job can be joined to wait for it.
     */
    fun saveCustomPresetName(oldName: String?, presetName: String) = viewModelScope.launch(ioDispatcher) {
        customPresetDao.renameProfile(oldName, presetName)
    }


}
