/*
 * Runs the device list screen. It binds the activity-shared DeviceListViewModel to the layout,
 * attaches a DeviceListAdapter, and wires the header and footer buttons and the loading and
 * removing observers through helper classes that call back into this fragment. Between onResume
 * and onPause it keeps a bond-state broadcast receiver registered; a bond change while the list is
 * the current destination restores the dashboard's selected device. Navigation arguments are
 * handled in onViewCreated: removed and reset messages with analytics events, and an optional
 * setup launch.
 */
package com.soldelor.oblalin.ui.devicelist

import app.devicelist.DeviceListAdapter
import app.analytics.AnalyticsLogger
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.MainActivityViewModel
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import com.soldelor.oblalin.ui.setup.SetupViewModel
import connection.DeviceConnector
import databinding.DevicelistFragmentBinding
import devicelist.ui.HiltDeviceListFragment
import devicelist.ui.DeviceListClickListener
import devicelist.ui.DeviceListFragmentArgs
import devicelist.ui.RemoveDeviceObserver
import devicelist.DeviceRestoreCoroutine
import devicelist.ui.DeviceTileClickAction
import devicelist.ui.MoreHelpAction
import devicelist.ui.ObserveSelectedDeviceAction
import devicelist.ui.ScheduleSetupLaunchCoroutine
import devicelist.ui.StartGfpSetupCoroutine
import app.feedback.SnackbarHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.android.material.transition.MaterialSharedAxis

class DeviceListFragment : HiltDeviceListFragment() {
    /**
     * Assigned in onCreateView; because it is lateinit, any access before that throws.
     */
    private lateinit var viewDataBinding: DevicelistFragmentBinding
    val deviceListViewModel by activityViewModels<DeviceListViewModel>()
    val dashboardViewModel by activityViewModels<DeviceDashboardViewModel>()
    private val mainActivityViewModel by activityViewModels<MainActivityViewModel>()
    val musicProcessingViewModel by activityViewModels<MusicProcessingViewModel>()
    val setupViewModel by activityViewModels<SetupViewModel>()
    /**
     * Created again on every resume and unregistered on pause; it stays null until the first
     * onResume.
     */
    private var bondStateReceiver: BroadcastReceiver? = null

    private val logTag = DeviceListFragment::class.simpleName
    /**
     * Limits the receiver to bond-state changes.
     */
    private var bondStateFilter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    private val removeToastEvent = "Remove_Toast"
    private val resetToastEvent = "Reset_Toast"
    @JvmField val deviceListScreenName = "LIST_000_Device_List"
    @JvmField val emptyStateScreenName = "LIST_000v_Empty_State"
    /**
     * Sent as the "screen" parameter with both the remove and reset analytics events.
     */
    private val screenId = "LIST_000"
    @JvmField val deviceIconKey = "device_icon"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Z-axis shared motion that moves forward on enter and backward on return.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setting the lifecycle owner lets data-bound LiveData update the layout only while this
        // view exists.
        viewDataBinding = DevicelistFragmentBinding.inflate(inflater, container, false).apply {
            viewModel = deviceListViewModel
            lifecycleOwner = viewLifecycleOwner
        }

        // The viewModel was set just above, so the adapter is built around deviceListViewModel.
        viewDataBinding.viewModel?.let { viewModel1 ->

            val deviceListAdapter = DeviceListAdapter(
                viewModel1,
                DeviceTileClickAction(this@DeviceListFragment),
                MoreHelpAction(this@DeviceListFragment),
                ObserveSelectedDeviceAction(viewModel1, this@DeviceListFragment)
            )

            viewDataBinding.deviceRecycler.adapter = deviceListAdapter

        }
        // Reveal the footer buttons after the first layout pass of the list
        val deviceRecycler = viewDataBinding.deviceRecycler
        // The listener removes itself on its first call, so the footer check runs once per created
        // view and ignores later layout passes.
        deviceRecycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                deviceRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // hasDevices is read once, at the first layout, and later changes do not reach the
                // footer through this listener.
                val hasDevices = deviceListViewModel.hasDevices.value!!
                if (!hasDevices) {
                    viewDataBinding.footerButton.isVisible = true
                    viewDataBinding.footerSecondaryButton.isVisible = true
                }
            }
        })

        mainActivityViewModel.deviceListShown.value = true

        // One listener class serves all three buttons, and the integer picks the branch: 0 header,
        // 1 footer, 2 secondary footer.
        viewDataBinding.headerButton.setOnClickListener(DeviceListClickListener(this, 0))
        viewDataBinding.footerButton.setOnClickListener(DeviceListClickListener(this, 1))
        viewDataBinding.footerSecondaryButton.setOnClickListener(DeviceListClickListener(this, 2))

        // The same pattern: 0 handles isLoading and 1 handles isRemoving, and both are detached
        // when the view is destroyed.
        deviceListViewModel.isLoading.observe(viewLifecycleOwner, RemoveDeviceObserver(this, 0))
        deviceListViewModel.isRemoving.observe(viewLifecycleOwner, RemoveDeviceObserver(this, 1))

        return viewDataBinding.root
    }

    override fun onPause() {
        super.onPause()
        try {
            // This throws if registration failed in onResume or the receiver is still null.
            requireContext().unregisterReceiver(bondStateReceiver)
        } catch (e: Exception) {
            // Ignored: the receiver may not be registered
        }
    }

    override fun onResume() {
        super.onResume()
        // Captured at resume so the receiver callback can later check which destination is
        // showing.
        val navController = findNavController()
        try {
            bondStateReceiver = DeviceConnector.createBondStateReceiver(
                {
                    // A bond change is ignored unless the dashboard has a selected device and the
                    // list is the current destination.
                    dashboardViewModel.selectedDevice.value?.also { device ->
                        if (navController.currentDestination?.id == R.id.devicelist_fragment) {
                            // The context is taken before launching, so the coroutine does not
                            // call requireContext after the fragment detaches.
                            val context = requireContext()
                            // The view model's scope keeps the restore running after this fragment
                            // pauses, until the view model is cleared.
                            deviceListViewModel.viewModelScope.launch {
                                DeviceRestoreCoroutine(
                                    context,
                                    device,
                                    deviceListViewModel
                                )()
                            }
                        }
                    }
                },
                {
                }
            )

            // Paired with the unregister in onPause.
            requireContext().registerReceiver(bondStateReceiver, bondStateFilter)

        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments, no transition is postponed and no message or setup runs.
        if (arguments != null) {
            // The enter transition is held until just before the first draw, so it animates a
            // laid-out view.
            postponeEnterTransition()
            view.doOnPreDraw {
                startPostponedEnterTransition()
            }
            val currentFragmentArgs = DeviceListFragmentArgs.fromBundle(requireArguments())

            if (currentFragmentArgs.isDeviceRemoved) {
                // The values were already read into currentFragmentArgs. Removing the key keeps a
                // recreated fragment from showing the removed message again.
                arguments?.remove("isDeviceRemoved")
                showDeviceRemovedToast()
            }

            if (currentFragmentArgs.isDeviceReset) {
                SnackbarHelper.showSuccess(requireView(), getString(R.string.device_reset_message))

                analyticsHandler.logEvent(
                    resetToastEvent, mapOf(
                        "selection" to "ToastBar",
                        "screen" to screenId
                    )
                )

            }

            // With a device already in setupViewModel, setup starts directly; without one, a
            // launch is only scheduled.
            if (currentFragmentArgs.shouldLaunchSetup) {
                val bluetoothDevice = setupViewModel.bluetoothDevice

                if (bluetoothDevice != null) {
                    // With a known device, setup starts in GlobalScope, so it is not cancelled
                    // when this fragment's lifecycle ends.
                    // It runs on the main thread, where it sets the list's LiveData.
                    GlobalScope.launch(Dispatchers.Main) { StartGfpSetupCoroutine(this@DeviceListFragment, bluetoothDevice).invokeSuspend() }
                } else {
                    // Runs off the main thread and is cancelled when this fragment's lifecycle
                    // ends.
                    lifecycleScope.launch(Dispatchers.Default) {
                        ScheduleSetupLaunchCoroutine(this@DeviceListFragment).invokeSuspend()
                    }
                }
            }
        }
    }

    /**
     * Navigates to the setup graph with true as its argument, but only while the list is the
     * current destination, so a late call from another screen does nothing.
     */
    fun navigateToSetup() {
        val navController = findNavController()
        val action =
            MainNavigationDirections.actionGlobalSetupNav(true)
        if (navController.currentDestination?.id == R.id.devicelist_fragment) {
            navController.navigate(action)
        }
    }

    /**
     * Shows a success snackbar and logs removeToastEvent with the same selection and screen
     * parameters as the reset message.
     */
    fun showDeviceRemovedToast() {
        SnackbarHelper.showSuccess(requireView(), getString(R.string.device_removed_message))

        analyticsHandler.logEvent(
            removeToastEvent, mapOf(
                "selection" to "ToastBar",
                "screen" to screenId
            )
        )

    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
