/*
 * Shows a connected device's dashboard by binding several activity-scoped view models to a
 * data-bound layout, hosting two Compose views and attaching LiveData observers for noise control,
 * equalizer and device state. A MotionLayout collapses the header as the content scrolls; onStop
 * saves its progress and onCreateView restores the collapsed state when the view is rebuilt.
 * onResume requests fresh equalizer data from the device and registers a bond-state receiver that
 * reconnects the selected device, and onPause unregisters it. A back press either navigates
 * straight to the device list or, when real destinations sit below the top entry, resets the
 * header animation and schedules NavigateToDeviceListTask after a delay.
 */
package com.soldelor.oblalin.ui.dashboard

import app.analytics.AnalyticsLogger
import android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.MainActivityViewModel
import com.soldelor.oblalin.ui.autopause.AutoPauseViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import com.soldelor.oblalin.ui.gamingmode.GamingModeViewModel
import com.soldelor.oblalin.ui.micmonitoring.MicMonitoringViewModel
import com.soldelor.oblalin.ui.multipoint.MultipointViewModel
import app.dashboard.compose.ANCObserver
import app.dashboard.compose.BaseHiltFragment
import app.dashboard.compose.DashboardFragmentArgs
import app.dashboard.compose.DashboardLayoutListener
import app.dashboard.compose.DashboardObserver
import app.dashboard.compose.DashboardScaffoldLambda
import app.dashboard.compose.NavigateToDeviceListTask
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.RefreshTarget
import connection.DeviceConnector
import databinding.DashboardFragmentBinding
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.theme.AppTheme

/** Device dashboard screen. */
class DashboardFragment : BaseHiltFragment() {

    companion object {

        const val ZERO = 0

        /**
         * Reverses the back stack so the top entry comes first, then scans the entries below it
         * for any destination that is not a NavGraph. For example, [graph, deviceList, dashboard]
         * becomes [dashboard, deviceList, graph]; deviceList is not a NavGraph, so the flag turns
         * true and the timed path runs. With [graph, dashboard], the only lower entry is the
         * graph, so the flag stays false and navigation happens at once.
         */
        fun handleBackPress(fragment: DashboardFragment) {
            val directionDeviceList =
                MainNavigationDirections.actionGlobalDevicelistFragment(
                    false,
                    false,
                    false
                )

            var hasNonAuthenticatedFragment = false
            val backStackList = fragment.findNavController().currentBackStack.value.reversed()
            val topBackStackEntry = backStackList.firstOrNull()
            // On an empty back stack this block is skipped and the flag stays false, so the direct
            // navigation branch is taken.
            topBackStackEntry?.let { topStackEntry ->
                // Check entries below the top
                for (i in backStackList.drop(1).asSequence()) {
                    if (i.destination !is NavGraph) {
                        hasNonAuthenticatedFragment = true
                        break
                    }
                }
            }
            // no previous destination on the back stack
            if (!hasNonAuthenticatedFragment) {
                fragment.findNavController().navigate(directionDeviceList)
            } else {
                // The delay applies only when the header is fully collapsed. transitionToStart
                // animates it back open, and the 200 ms delay lets that animation play before the
                // task runs. An expanded header gets a delay of ZERO.
                val needsDelay = fragment.binding.motionLayout.currentState == R.id.dashboardScrollingAnimEnd
                val transitionDelay: Int = if (needsDelay) 200 else ZERO
                if (needsDelay) {
                    fragment.binding.motionLayout.transitionToStart()
                }

                // java.util.Timer runs the task on its own timer thread, not on the main thread,
                // and each call creates a new Timer.
                Timer().schedule(NavigateToDeviceListTask(fragment), transitionDelay.toLong())
            }
        }
    }

    //region Viewmodels
    val deviceDashboardViewModel: DeviceDashboardViewModel by activityViewModels()
    /**
     * Every view model here is activity-scoped, so its state is shared with other fragments of the
     * same activity and survives recreation of this fragment's view.
     */
    val firmwareUpdateViewModel: FirmwareUpdateViewModel by activityViewModels()
    val ancViewModel: ANCViewModel by activityViewModels()
    private val mainActivityViewModel: MainActivityViewModel by activityViewModels()
    val autoPauseViewModel: AutoPauseViewModel by activityViewModels()
    val gamingModeViewModel: GamingModeViewModel by activityViewModels()
    val multipointViewModel: MultipointViewModel by activityViewModels()
    val micMonitoringViewModel: MicMonitoringViewModel by activityViewModels()
    val musicProcessingViewModel: MusicProcessingViewModel by activityViewModels()
    //endregion

    val deviceDashboardEventId = "DASH_000_Device_Dashboard"
    val updateAvailableEventId = "DASH_000v_Update_Available"

    private val logTag = "DashboardFragment"

    private val deviceCardTransitionName = "device_card_detail"
    private val deviceIconTransitionName = "device_icon"

    /**
     * Holds the receiver created by the most recent onResume; it is null until the first onResume.
     */
    var bondStateReceiver: BroadcastReceiver? = null
    private var bondStateFilter = IntentFilter(ACTION_BOND_STATE_CHANGED)


    private val navArgs: DashboardFragmentArgs by navArgs()

    lateinit var binding: DashboardFragmentBinding
    /**
     * Lives on the fragment instance rather than the view, so it survives view destruction between
     * onStop and the next onCreateView. A value of 1f means the header was fully collapsed.
     */
    private var progressOnStop: Float = 0.0F

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The container transform is drawn inside the nav host, follows an arc path, takes its
        // duration from resources, and uses a scrim color of 0, so nothing is dimmed behind it.
        val transformation = MaterialContainerTransform().apply {
            drawingViewId = R.id.nav_host_fragment
            duration = resources.getInteger(R.integer.motion_duration).toLong()
            setPathMotion(MaterialArcMotion())
            scrimColor = 0
        }

        sharedElementEnterTransition = transformation
    }

    /**
     * Enabled from construction. It is registered in onCreateView against viewLifecycleOwner, so
     * it is removed again whenever the view is destroyed.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress(this@DashboardFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {

        binding = DashboardFragmentBinding.inflate(
            inflater,
            group,
            false
        )
        // Setting the view lifecycle owner lets the layout's LiveData bindings update and stop
        // together with this view rather than with the fragment.
        binding.setDeviceDashboardViewModel(deviceDashboardViewModel)
        binding.setFirmwareUpdateViewModel(firmwareUpdateViewModel)
        binding.setAncViewModel(ancViewModel)
        binding.lifecycleOwner = viewLifecycleOwner

        // These transition names must match those of the shared elements on the source screen, or
        // the enter transform set in onCreate has nothing to pair with.
        binding.deviceCard.transitionName = deviceCardTransitionName
        binding.deviceIcon.transitionName = deviceIconTransitionName

        mainActivityViewModel.dashboardVisible.value = true

        // this is added to handle the default motion layout state.
        // onStop saves the progress, and the end state is restored here when the view is recreated.
        if (progressOnStop == 1f) {
            val s: MotionLayout = binding.motionLayout
            // A detached MotionLayout cannot jump to a state yet: it keeps the end state and
            // applies it once it attaches; an attached one is set straight to it.
            s.transitionToState(R.id.dashboardScrollingAnimEnd, 0)
        }
        // Passes the address from the navigation arguments to the view model before any observer
        // is attached.
        val bluetoothAddress = navArgs.bluetoothAddress
        musicProcessingViewModel.setDevice(bluetoothAddress)
        // observers
        ancViewModel.repository.ancMode.observe(viewLifecycleOwner, ANCObserver(ancViewModel, 0))
        ancViewModel.repository.ancLevel.observe(viewLifecycleOwner, ANCObserver(ancViewModel, 1))
        ancViewModel.repository.ambientLevel.observe(viewLifecycleOwner, ANCObserver(ancViewModel, 2))
        // Resets the flag to false on every view creation.
        firmwareUpdateViewModel.isUpdateFlow = false
        // Each DashboardObserver gets its own index from 0 to 5, one per observed source.
        deviceDashboardViewModel.selectedDevice.observe(viewLifecycleOwner, DashboardObserver(this, 0))
        musicProcessingViewModel.uiState.observe(viewLifecycleOwner, DashboardObserver(this, 1))
        musicProcessingViewModel.observeData(viewLifecycleOwner, DashboardObserver(this, 2))
        ancViewModel.state.observe(viewLifecycleOwner, DashboardObserver(this, 3))
        musicProcessingViewModel.selectedPresetName.observe(viewLifecycleOwner, DashboardObserver(this, 4))
        deviceDashboardViewModel.deviceState.observe(viewLifecycleOwner, DashboardObserver(this, 5))
        // DisposeOnViewTreeLifecycleDestroyed ties each composition to the fragment's view
        // lifecycle. Only the content view is wrapped in AppTheme; the scaffold lambda is composed
        // without it.
        binding.contentComposeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    DashboardContent(this@DashboardFragment)()
                }
            }
        }

        binding.scaffoldComposeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DashboardScaffoldLambda(this@DashboardFragment)()
            }
        }

        binding.motionLayout.setTransitionListener(
            object : MotionLayout.TransitionListener {
                override fun onTransitionChange(motionLayout: MotionLayout, i: Int, j: Int, v: Float) {
                    // Not used
                }

                override fun onTransitionStarted(motionLayout: MotionLayout, i: Int, j: Int) {
                    // Not used
                }

                override fun onTransitionTrigger(motionLayout: MotionLayout, i: Int, b: Boolean, v: Float) {
                    // Not used
                }

                // When the header finishes returning to the start state, the scaffold composition
                // is disposed. The zero-delay TimerTask runs on a timer thread, so it hops back to
                // Dispatchers.Main before touching the Compose view.
                override fun onTransitionCompleted(motionLayout: MotionLayout, i: Int) {
                    if (i == R.id.dashboardScrollingAnimStart) {
                        Timer().schedule(
                            object : TimerTask() {
                                override fun run() {
                                    GlobalScope.launch(Dispatchers.Main) {
                                        binding.scaffoldComposeView.disposeComposition()
                                    }
                                }
                            },
                            0
                        )
                    }
                }
            }
        )

        // Attaches DashboardLayoutListener to layout changes of the scroll container.
        binding.scrollContainer.addOnLayoutChangeListener(DashboardLayoutListener(this))
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        val window = requireActivity().window
        // onResume sets primary_color_one for the status bar and this resets it to
        // primary_bg_color, so the dashboard color shows only while the fragment is resumed.
        window?.statusBarColor = requireContext().getColor(R.color.primary_bg_color)

        try {
            // unregisterReceiver throws when the receiver was never registered or is null, for
            // example when registration in onResume failed; that exception is ignored.
            requireContext().unregisterReceiver(bondStateReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()

        val window = requireActivity().window
        window?.statusBarColor = requireContext().getColor(R.color.primary_color_one)

        // These four requests refresh the equalizer state, presets, selected set and band count
        // every time onResume runs, so the values shown come from the device.
        musicProcessingViewModel.musicProcessingRepository.apply {
            requestRefresh(RefreshTarget.EQ_STATE)
            requestRefresh(RefreshTarget.AVAILABLE_PRE_SETS)
            requestRefresh(RefreshTarget.SELECTED_SET)
            requestRefresh(RefreshTarget.USER_SET_BANDS_NUMBER)
        }
        try {
            // A new receiver is created on every onResume call; onPause unregisters the previous
            // one, so the two calls must stay paired.
            bondStateReceiver =
                DeviceConnector.createBondStateReceiver(
                    {
                        // The first callback requires selectedDevice to hold a value when it
                        // fires, because the !! throws otherwise. It launches connectToDevice in
                        // the view model's scope, so the work is not tied to this fragment's view.
                        // The second callback does nothing.
                        val device = deviceDashboardViewModel.selectedDevice.value!!
                        deviceDashboardViewModel.viewModelScope.launch {
                            deviceDashboardViewModel.connectToDevice(device)
                        }
                    },
                    {
                    }
                )
            // The filter matches only ACTION_BOND_STATE_CHANGED. If registration throws, the
            // exception is ignored and the receiver stays unregistered, a case onPause also
            // tolerates.
            requireContext().registerReceiver(bondStateReceiver, bondStateFilter)
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Saves the header progress for the next onCreateView. For example, 1.0 (fully collapsed)
        // is restored as the end state, while 0.6 (partly scrolled) is not restored, and the
        // layout starts from its default state.
        progressOnStop = binding.motionLayout.progress
    }

}
