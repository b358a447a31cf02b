package com.soldelor.oblalin.ui.firmware

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import adapters.FirmwareUpdateScreen
import adapters.HiltFirmwareUpdateFragment
import app.analytics.AnalyticsLogger
import app.theme.AppTheme
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import databinding.FirmwareUpdateBindingImpl
import javax.inject.Inject

/**
 * The firmware update screen: the data-bound layout firmware_update_fragment shows the update of
 * the connected earbuds (state, release notes, progress) and the current firmware; its Compose
 * header holds the back bar and the auto-update switch. Both view models are the activity's.
 */
class FirmwareUpdateFragment : HiltFirmwareUpdateFragment() {

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    /**
     * Activity-scoped, so the selected device is the one the dashboard chose, and it outlives this
     * fragment.
     */
    private val dashboardViewModel: DeviceDashboardViewModel by activityViewModels()

    /**
     * Activity-scoped as well: the same update state the other screens read.
     */
    private val firmwareViewModel: FirmwareUpdateViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FirmwareUpdateBindingImpl(null, inflater.inflate(R.layout.firmware_update_fragment, container, false))
        binding.setFirmwareViewModel(firmwareViewModel)
        binding.setDashboardViewModel(dashboardViewModel)
        // Lets the layout's LiveData bindings update, and stop once this fragment's view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // Taken here, outside the composition, and handed to the header.
        val navController = findNavController()
        binding.firmwareUpdatesComposeHeader.setContent {
            AppTheme {
                FirmwareUpdateScreen(navController, dashboardViewModel, firmwareViewModel, analyticsHandler)
            }
        }
        binding.btnUpdate.setOnClickListener {
            // With no selected device the tap does nothing.
            dashboardViewModel.selectedDevice.value?.let { firmwareViewModel.installUpdate(it.bluetoothAddress) }
        }
        binding.networkStateButton.setOnClickListener { openSettings(Settings.ACTION_WIRELESS_SETTINGS) }
        binding.gotoWifiSettingsBtn.setOnClickListener { openSettings(Settings.ACTION_WIFI_SETTINGS) }
        binding.gotoAirplaneModeSettingsBtn.setOnClickListener { openSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The user may come back from the phone's network settings.
        firmwareViewModel.refreshNetworkState()
    }

    private fun openSettings(action: String) = startActivity(Intent(action))
}
