/*
 * Holds the device list screen's state, which the fragment and its data binding share at activity
 * scope. The device list is a LiveData taken from the repository's bleDevicesDao, and three
 * boolean flags track loading, removal and whether devices exist.
 */
package com.soldelor.oblalin.ui.devicelist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.soldelor.oblalin.R
import app.db.entity.BLEDevice
import app.locate.DeviceListRepository

class DeviceListViewModel(
    application: Application,
    val deviceListRepository: DeviceListRepository
) : AndroidViewModel(application) {
    var selectedDevice: BLEDevice? = null

    val shopName: String = application.getString(R.string.shop_oblalin)

    val devices: LiveData<List<BLEDevice>> = deviceListRepository.bleDevicesDao.observeAllDevices()

    /**
     * All three flags start false, and none of them is derived from devices.
     */
    val isLoading = MutableLiveData(false)
    val isRemoving = MutableLiveData(false)
    val hasDevices = MutableLiveData(false)

    /**
     * Emits true for an empty list and false otherwise (no devices gives true, one device gives
     * false), recomputed on each devices emission while observed.
     */
    val deviceNames = devices.map { b ->
        b.isEmpty()
    }
}
