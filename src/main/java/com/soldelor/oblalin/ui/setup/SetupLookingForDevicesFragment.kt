/*
 * Runs device discovery as a full-height bottom sheet. When its content view is created, it resets
 * the activity-scoped setup view model's device, discovered devices, scanning flag and connection
 * state, and then starts discovery. The callback given to startDiscovery clears the timeout
 * handler, waits LOOKING_FOR_DEVICE_DURATION, pops back to this screen and hands off to
 * LookingForDevicesCoroutine to navigate on. Dismissing the sheet also sets the timeout handler to
 * null.
 */
package com.soldelor.oblalin.ui.setup

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.soldelor.oblalin.R
import app.locate.ConnectionState
import app.ui.ModalBottomFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.setup.ui.ComposableLambdas

/**
 * Implements the Looking For Devices screen shown after the Device Discovery Flow is started.
 */
@Suppress("TooManyFunctions")
class SetupLookingForDevicesFragment : ModalBottomFragment() {

    private val setupViewModel: SetupViewModel by activityViewModels()

    /**
     * Read-only public access to the private activity-scoped view model.
     */
    val viewModel: SetupViewModel
        get() = setupViewModel

    private val screenId = 2
    override val isFullHeight = true

    override val stepIndex: Int
        get() = screenId

    override val title: String
        get() = getString(R.string.accessibility_setup_device_discovery_started)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Unlike the other setup screens here, the content is a shared lambda with no AppTheme
            // wrapper.
            setContent(ComposableLambdas.buttonContent)
        }
    }

    override fun onContentViewCreated(content: View) {
        // The view model outlives this fragment, so values from an earlier run are reset before
        // discovery restarts.
        viewModel.apply {
            device = null
            discoveredDevices.value = emptyMap()
            scanning.value = true
            connectionState.value = ConnectionState.NOT_FOUND
        }

        viewModel.startDiscovery {
            viewModel.discoveryCallback.onTimeout = null
            // Runs in the fragment's lifecycle scope, so the delay and navigation are cancelled if
            // the fragment is destroyed first.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(LOOKING_FOR_DEVICE_DURATION)
                // With inclusive false, destinations above setupLookingForDevices are popped but
                // it stays on the stack.
                findNavController().popBackStack(R.id.setupLookingForDevices, false)
                LookingForDevicesCoroutine(this@SetupLookingForDevicesFragment).navigateNext()
            }
        }
    }

    /**
     * Function that is called when the dialog is dismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.discoveryCallback.onTimeout = null
    }

    companion object {
        const val DEFAULT_FLAGS = 0
        /**
         * In milliseconds, so the callback waits one second before navigating.
         */
        const val LOOKING_FOR_DEVICE_DURATION = 1000L
    }
}
