/*
 * Hosts the app's single navigation graph and sets up the activity. It installs the splash screen,
 * sets the layout and reports each navigation destination as a screen view. A Bluetooth device
 * carried by the launch intent or a new intent goes to the activity-scoped SetupViewModel; a new
 * intent also opens the device list with setup requested. Between onResume and onPause an ACL
 * receiver reconnects devices the repository already knows, and each resume refreshes the device
 * list. onCreate must reach initNavController before onNewIntent or onDestroy use the lateinit
 * navController.
 */
package com.soldelor.oblalin.ui

import app.analytics.AnalyticsLogger
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.network.ApiClient
import app.consent.HiltBaseActivity
import bluetooth.AclReceiver
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel
import com.soldelor.oblalin.ui.setup.SetupViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ble.device.BtDevice
import app.locate.DeviceListRepository
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import storage.ApiKeys
import java.util.Timer
import javax.inject.Inject

/**
 * Hosts the navigation graph of the app, reports screen views and listens for
 * Bluetooth ACL connections of known devices.
 */
@AndroidEntryPoint
class MainActivity : HiltBaseActivity() {

    private val TAG = MainActivity::class.simpleName

    /** Splash screen installed at startup. */
    private lateinit var splashScreen: SplashScreen

    /** The primary navigation controller responsible for fragment transactions. */
    lateinit var navController: NavController

    /** Injected interface for tracking user interactions and screen views. */
    @Inject lateinit var analyticsHandler: AnalyticsLogger

    @Inject lateinit var requestManager: RequestManager

    /** Activity-scoped ViewModel for Bluetooth, GPS and permission state. */
    private val viewModel: MainActivityViewModel by viewModels()

    /** Activity-scoped ViewModel for firmware updates. */
    private val firmwareUpdateViewModel: FirmwareUpdateViewModel by viewModels()

    /** Activity-scoped ViewModel holding the device to set up. */
    private val setupViewModel: SetupViewModel by viewModels()

    /** Receiver registered to listen for system-wide Bluetooth device connection events. */
    private var bluetoothReceiver: BroadcastReceiver? = null

    /** Injected repository providing access to the master list of remembered devices. */
    @Inject lateinit var devicesRepository: DeviceListRepository

    /**
     * Scope in which onResume launches the device refresh; that coroutine's lifetime follows this
     * injected scope, not the activity's lifecycle.
     */
    @Inject lateinit var coroutineScope: CoroutineScope

    private var timer: Timer? = null

    private val errorGeneralKey = "UPD_000v_Update_Error_General"
    private val errorBatteryKey = "UPD_000v_Update_Error_Battery"
    private val restartAlertKey = "UPD_000v_Restart_Alert"

    /** Reports every destination change as a screen view. */
    private val navigationListener =
        NavController.OnDestinationChangedListener { _, destination, _ ->
            analyticsHandler.logEvent(
                "screen_view",
                mapOf("screen_name" to destination.label.toString())
            )
        }

    @Throws(IllegalStateException::class)
    private fun initNavController() {
        // The host fragment is declared in activity_main, so this lookup only finds it after
        // createContentView has set that layout.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    as NavHostFragment

        navController = navHostFragment.navController
            ?: throw IllegalStateException("NavController is not available before onCreate()")

        // onDestroy removes this same listener instance, which is why it is kept in a field
        // instead of being created here.
        navController.addOnDestinationChangedListener(navigationListener)
    }


    private fun createContentView() {
        setContentView(R.layout.activity_main)
    }

    /**
     * Returns null for a null intent, an intent without extras, or extras without EXTRA_DEVICE.
     */
    private fun bluetoothDeviceFrom(intent: Intent?): BluetoothDevice? {
        @Suppress("DEPRECATION")
        val bluetoothDevice =
            intent?.extras?.get(BluetoothDevice.EXTRA_DEVICE) as BluetoothDevice?
        // Remove the extra once it has been read.
        intent?.extras?.remove(BluetoothDevice.EXTRA_DEVICE)
        return bluetoothDevice
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window and views are created with it.
        setTheme(R.style.Theme_OblalinAndroid)
        super.onCreate(savedInstanceState)

        splashScreen = installSplashScreen()

        createContentView()

        // A null device leaves whatever SetupViewModel already holds untouched; only a non-null
        // device overwrites it.
        val bluetoothDevice = bluetoothDeviceFrom(intent)

        Log.d(TAG, "GFP Flow, Device: $bluetoothDevice")
        if (bluetoothDevice != null)
            setupViewModel.bluetoothDevice = bluetoothDevice

        // Masking keeps only the night bits; a null chain or any value other than YES or NO, such
        // as UNDEFINED, skips both branches and leaves the bars unchanged.
        val nightModeFlags =
            resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.let {
                    // Only bits named in the mask change, so value 0 with the light-status-bar
                    // mask clears just that bit and keeps other appearance bits.
                    it.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS  // clear the flag, i.e. set the style to be dark
                    )
                }
            } else {
                @Suppress("DEPRECATION")
                window.decorView.apply {
                    // Assigning 0 clears every visibility flag, not just the light status bar
                    // flag.
                    systemUiVisibility = 0 //default (no light status bar)
                }
            }
        } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.let {
                    // Value and mask are the same bit, so this sets the light-status-bar bit and
                    // leaves other bits alone.
                    it.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS // set the status bar style to dark
                    )
                }
            } else {
                @Suppress("DEPRECATION")
                window.decorView.apply {
                    // The light navigation bar flag exists from Android 8.0 on, so older versions
                    // only get the light status bar; the assignment replaces all other visibility
                    // flags.
                    systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //android 8.0+
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    } else {
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
        }

        // Must follow createContentView, because initNavController looks up the host fragment from
        // the layout set there.
        initNavController()

        // Setup Observers
        val model = viewModel
        // updateLocationWarning also calls checkPermissions, so a Bluetooth or GPS change can flip
        // permissionsGranted and trigger the observer below.
        model.bluetoothEnabled.observe(this, Observer { model.updateLocationWarning() })
        model.gpsStatusListener.observe(this, Observer { model.updateLocationWarning() })

        // This observer only ever turns monitoring on; a false value or a missing nearby
        // permission leaves isMonitoring as it was.
        viewModel.permissionsGranted.observe(
            this,
            Observer { b ->
                if (b && !viewModel.isNearbyPermissionMissing()) {
                    // Monitoring starts only when permissions are reported granted and no
                    // nearby-devices permission is missing.
                    viewModel.systemRepository.isMonitoring =
                        true // listen to bluetooth being disabled
                }
            })

        // Add the mobile API key to the API client headers
        val mobileApiKeyName = "X-MOBILE-API-Key"
        // Map plus returns a new map in which this key's value replaces any earlier one, so
        // recreating the activity still leaves a single entry for the header.
        ApiClient.defaultHeaders = ApiClient.defaultHeaders + mapOf(mobileApiKeyName to ApiKeys.mobileApiKey)

        // Observe firmware update status
        firmwareUpdateViewModel.firmwareUpdateSuccessfulEvent.observe(this, Observer { success: Boolean ->
            if (!success) return@Observer
            // A false event returns early above, so only successful updates reach this log.
            Log.d(TAG, "[MainActivity] firmwareUpdateViewModel {firmwareUpdateSuccessfulEvent}")
        })

        // Observe battery status
        firmwareUpdateViewModel.firmwareUpdateNoBatteryLevelEvent.observe(this, Observer { batteryLow ->

            if (!batteryLow) return@Observer

            Log.d(
                TAG,
                "[MainActivity] firmwareUpdateViewModel {firmwareUpdateNoBatteryLevelEvent}"
            )
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener added in initNavController, so the controller no longer holds this
        // activity's listener.
        navController.removeOnDestinationChangedListener(navigationListener)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent reaches a running activity here instead of onCreate, so the device has to
        // be read again.
        val bluetoothDevice = bluetoothDeviceFrom(intent)

        Log.d(TAG, "onNewIntent: GFP Flow, Device: $bluetoothDevice")
        if (bluetoothDevice != null) {
            setupViewModel.bluetoothDevice = bluetoothDevice
            // If the device list is already showing, nothing is navigated and only the updated
            // SetupViewModel passes the device on.
            if (navController.currentDestination?.id != R.id.devicelist_fragment) {
                navController.navigate(
                    MainNavigationDirections.actionGlobalDevicelistFragment(
                        isDeviceRemoved = false,
                        isDeviceReset = false,
                        shouldLaunchSetup = true
                    )
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()

        try {
            // Pairs with the registration in onResume; any exception, for example for a receiver
            // that never got registered, is caught and logged.
            this.unregisterReceiver(bluetoothReceiver)
        } catch (ex: Exception) {
            Log.d(TAG, "BLE connection un-registerReceiver exception ${ex.message}")
        }
    }

    override fun onResume() {
        super.onResume()

        viewModel.updateLocationWarning()

        // A fresh receiver is built on every resume; the one from the previous resume was
        // unregistered in onPause.
        bluetoothReceiver = AclReceiver { device: BluetoothDevice ->
            Log.d(
                TAG,
                "DEVICE CONNECTED --------------------- ${device.name} ${device.address}"
            )

            // Only devices already known to the repository are reconnected.
            if (viewModel.deviceListRepository.containsDevice(device.address)) {
                // The system device's address and name are wrapped in a new BtDevice for the
                // repository, with null as the second argument.
                viewModel.deviceListRepository.connectToDevice(
                    BtDevice(
                        device.address,
                        device.name,
                        bondStatus = 10
                    ),
                    null
                )
            }
        }


        try {
            // Both connect and disconnect ACL broadcasts are delivered to the receiver.
            val filter = IntentFilter()
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            // A failed registration is only logged, which leaves the device list without ACL-based
            // reconnects until the next resume.
            this.registerReceiver(bluetoothReceiver, filter)
        } catch (ex: Exception) {
            Log.d(TAG, "BLE connection registerReceiver exception ${ex.message}")
        }

        // Runs on every resume, so returning to the app reloads the device list.
        coroutineScope.launch {
            devicesRepository.refreshDevices()
        }
    }
}
