package com.soldelor.oblalin.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.consent.SplashFragmentDirections
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import com.soldelor.oblalin.ui.setup.SetupViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The start destination: shows nothing of its own and routes as SplashViewModel decides. A stored
 * connected device is loaded into the dashboard's view model first; SplashStartupCoroutine then
 * opens its dashboard once the device is observed.
 */
class SplashFragment : Fragment() {

    @JvmField
    val dashboardViewModelLazy: Lazy<DeviceDashboardViewModel> = activityViewModels()

    val dashboardViewModel: DeviceDashboardViewModel by dashboardViewModelLazy

    val musicViewModel: MusicProcessingViewModel by activityViewModels()

    private val mainViewModel: MainActivityViewModel by activityViewModels()

    private val viewModel: SplashViewModel by activityViewModels()

    private val setupViewModel: SetupViewModel by activityViewModels()

    /** The view's lifecycle, which the device observer is bound to. */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept for the loadDevice callback, which may run later and launches on this lifecycle's
        // scope.
        lifecycleOwner = viewLifecycleOwner
        // Runs before route, which reads permissionsGranted.value; a null value counts as not
        // granted.
        mainViewModel.checkPermissions()
        // Bound to the view's lifecycle, so routing is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            val directions = viewModel.route(mainViewModel.permissionsGranted.value == true)
            val device = viewModel.storedDevice
            // A dashboard route without a stored device falls through to the plain navigation
            // below.
            if (directions is SplashFragmentDirections.ActionToDevice && device != null) {
                dashboardViewModel.loadDevice(device) {
                    // Launched on Main, so the startup coroutine runs on the main thread whatever
                    // thread loadDevice calls back on.
                    lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        SplashStartupCoroutine(this@SplashFragment, device)()
                    }
                }
            } else if (directions == SplashFragmentDirections.actionSplashFragmentToDevicelistFragment() &&
                setupViewModel.bluetoothDevice != null) {
                // A launch for a Fast Pair device (MainActivity keeps it) has the list start its setup.
                navigateTo(SplashFragmentDirections.actionSplashFragmentToDevicelistFragment(shouldLaunchSetup = true))
            } else {
                // Terms, permission and plain device-list routes all land here unchanged.
                navigateTo(directions)
            }
        }
    }

    fun navigateTo(directions: NavDirections) {
        findNavController().navigate(directions)
    }
}
