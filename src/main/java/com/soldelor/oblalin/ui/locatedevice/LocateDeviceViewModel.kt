/*
 * Holds the address of the device being located and exposes the repository's locate state.
 * playEarbud turns a button identifier into a LocateEarbudRequest and stores it on the repository.
 * It then runs a command that is given only the repository, so the request must be stored before
 * the command runs.
 */
package com.soldelor.oblalin.ui.locatedevice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.earbud.locate.LocateEarbudRequest
import app.ble.db.DeviceDao
import locate.device.LocateDevice
import app.locate.LocateEarbudRepository
import app.locate.SendLocateRequestCommand
import device.info.TaskRunner

class LocateDeviceViewModel(
  application: Application,
  val locateEarbudRepository: LocateEarbudRepository,
  val bleDevicesDao: DeviceDao,
) : AndroidViewModel(application) {

  /**
   * Null until LocateDeviceFragment sets it from its navigation arguments.
   */
  var bluetoothAddress: String? = null

  /**
   * This is the state that playEarbud reads to choose the request code.
   */
  var connectionState: MutableLiveData<LocateDevice> = locateEarbudRepository.state

  /**
   * For example, "PLAY_LEFT_EARBUD" with isLeftBudPlaying true sends code 8 for side 1. If the
   * state is null or false, it sends code 7. Any other string sends nothing.
   */
  fun playEarbud(earbud: String) {
    // Request code is 8 while the chosen earbud is already playing, otherwise 7
    var requestState = 7
    when (earbud) {
      "PLAY_LEFT_EARBUD" -> {
        if (locateEarbudRepository.state.value?.isLeftBudPlaying == true) {
          requestState = 8
        }
        // Must be set before the command runs, because SendLocateRequestCommand receives only the
        // repository.
        locateEarbudRepository.locateEarbudRequest =
          LocateEarbudRequest(
            locateEarbudRepository.customV3Vendor,
            null,
            requestState,
            1
          )
        TaskRunner.run(
          task = SendLocateRequestCommand(locateEarbudRepository)
        )
      }

      "PLAY_RIGHT_EARBUD" -> {
        if (locateEarbudRepository.state.value?.isRightBudPlaying == true) {
          requestState = 8
        }
        locateEarbudRepository.locateEarbudRequest =
          LocateEarbudRequest(
            locateEarbudRepository.customV3Vendor,
            null,
            requestState,
            2
          )
        TaskRunner.run(
          task = SendLocateRequestCommand(locateEarbudRepository)
        )
      }
    }
  }

}
