/*
 * Keeps preset-editing state and actions over the profile DAO. Profile lists are exposed as
 * LiveData from the DAO. Renames run as coroutines on the supplied dispatcher, and deletion is
 * handed to DeletePresetAction along with the caller's objects.
 */
package com.soldelor.oblalin.ui.equalizer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import android.content.Context
import android.view.View
import app.ble.db.ProfileDao
import app.db.entity.CustomPreset
import app.equalizer.preset.DeletePresetAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class EditPresetViewModel(application: Application, val customPresetDao : ProfileDao, val ioDispatcher: CoroutineDispatcher) : AndroidViewModel(application) {
    private var selectedCustomPresetIdLiveData = MutableLiveData<String?>(null)
    private val profilesLiveData = customPresetDao.observeProfiles()
    val presetNameLiveData = MutableLiveData("")
    /**
     * switchMap subscribes to observeProfiles again on every presetNameLiveData change and drops
     * the previous source. The name itself is not passed to the query, and nothing runs until this
     * LiveData has an active observer.
     */
    private val customPresetListLiveData = presetNameLiveData.switchMap {
        customPresetDao.observeProfiles()
    }
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var presetName: String

    /**
     * The rename runs on ioDispatcher inside viewModelScope, so it is cancelled when the view
     * model is cleared. The returned Job lets callers wait for it, and a null oldName is passed
     * through unchanged.
     */
    fun saveCustomPresetName(oldName: String?, presetName: String) = viewModelScope.launch(ioDispatcher) {
        customPresetDao.renameProfile(oldName, presetName)
    }

    /**
     * Each call builds a new action, runs it at once and returns whatever invoke returns.
     */
    fun deletePreset(preset: CustomPreset, musicProcessingViewModel: MusicProcessingViewModel, context: Context, view: View) =
        DeletePresetAction(this, preset, musicProcessingViewModel, context, view).invoke()


}
