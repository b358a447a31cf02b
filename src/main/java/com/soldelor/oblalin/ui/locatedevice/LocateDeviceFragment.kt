/*
 * Shows the locate-device screen in Compose and drives the locate session for one earbud device.
 * When the view is created, it copies the address from the navigation arguments into the
 * activity-scoped view model, watches that device's stored record, and starts locating on the IO
 * dispatcher. When the fragment pauses, it sends a stop request and cancels the repository's
 * refresh. The view model is shared at activity level, so its address and repository state outlive
 * this fragment's view.
 */
package com.soldelor.oblalin.ui.locatedevice

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.earbud.locate.LocateEarbudRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject
import locate.BaseLocateFragment
import locate.device.LocateDeviceFragmentArgs
import locate.device.LocateDeviceScreen
import observers.FragmentObserver
import repository.StopLocateRequestCommand
import app.theme.AppTheme
import device.info.TaskRunner

class LocateDeviceFragment : BaseLocateFragment() {
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val navController = findNavController()

    val lifecycleOwner = viewLifecycleOwner
    val bluetoothAddress = args.bluetoothAddress
    // Stored first, so that the observer below and the screen read the address from the view
    // model.
    viewModel.bluetoothAddress = bluetoothAddress

    // Observes the device of this screen, whose address from args is stored above.
    viewModel.bluetoothAddress?.let { address ->
      val repository = viewModel.locateEarbudRepository
      // Bound to the view lifecycle, so the observation ends when the view is destroyed; each
      // emission builds a new FragmentObserver.
      repository.deviceDao.observeDevice(address).observe(lifecycleOwner) {
        FragmentObserver(repository).onChanged(it)
      }
    }

    val model = viewModel
    // Runs in the view model's scope rather than the view's, so leaving this screen does not
    // cancel it; onPause stops locating explicitly instead.
    model.viewModelScope.launch(Dispatchers.IO) {
      model.locateEarbudRepository.startLocating(bluetoothAddress)
    }

    return ComposeView(requireContext()).apply {
      setContent {
        AppTheme {
          LocateDeviceScreen(
            model = viewModel,
            analyticsLogger = analyticsHandler,
            backCallback = navController,
            fragment = this@LocateDeviceFragment
          )
        }
      }
    }
  }

  override fun onPause() {
    super.onPause()
    val repository = viewModel.locateEarbudRepository
    // The stop request uses code 2 and earbud value 0, unlike the codes 7 or 8 and sides 1 or 2
    // that playEarbud sends.
    val request = LocateEarbudRequest(repository.customV3Vendor, null, 2, 0)
    TaskRunner.run(task = StopLocateRequestCommand(repository, request))
    // Runs after the stop command has been handed to TaskRunner.
    viewModel.locateEarbudRepository.cancelRefresh()
  }

  private val args: LocateDeviceFragmentArgs by navArgs()

  /**
   * Shared with the activity, so other fragments see the same address and repository.
   */
  private val viewModel: LocateDeviceViewModel by activityViewModels()

  @Inject
  lateinit var analyticsHandler: AnalyticsLogger
}
