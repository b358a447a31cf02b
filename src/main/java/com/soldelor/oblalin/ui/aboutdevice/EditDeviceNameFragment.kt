/*
 * Shows a dialog for editing the device name, with a Compose screen bound to the activity-scoped
 * dashboard view model as its body. After the content view is created, a DeviceNameEditor tied to
 * the view lifecycle is observed. Keyboard visibility changes then pass its layout offset and the
 * visibility flag into adjustHeight.
 */
package com.soldelor.oblalin.ui.aboutdevice

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import device.DeviceNameEditor
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import app.rename.BaseEditDeviceNameFragment
import app.rename.EditDeviceNameScreen
import app.rename.NameFragmentObserver
import app.theme.AppTheme

class EditDeviceNameFragment : BaseEditDeviceNameFragment() {
    /**
     * Set only in onCreateDialog; reading it earlier throws.
     */
    private lateinit var editDeviceNameDialog: Dialog
    private val deviceDashboardViewModel: DeviceDashboardViewModel by activityViewModels()
    /**
     * Stays null when the fragment has no activity at content creation.
     */
    private var deviceNameEditor: DeviceNameEditor? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        editDeviceNameDialog = dialog
        // The show listener is attached before the dialog is returned, so it is in place for the
        // first show.
        editDeviceNameDialog.setOnShowListener(showListener)
        return editDeviceNameDialog
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme{
                    EditDeviceNameScreen(
                        model = deviceDashboardViewModel,
                        navController = this@EditDeviceNameFragment.findNavController()
                    )
                }
            }
        }
    }

    override fun onContentViewCreated(view: View) {
        deviceNameEditor = activity?.let { activity->
            DeviceNameEditor(activity).apply {
                observe(viewLifecycleOwner, NameFragmentObserver.editDeviceNameObserver)
            }
        }
        // The listener is bound to viewLifecycleOwner, so it follows the content view's lifetime
        // rather than the fragment's.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(keyboardVisible: Boolean) {
            // With no editor, keyboard changes are ignored.
            deviceNameEditor?.let { adjustHeight(it.layoutOffset, keyboardVisible) }
            }
        })
    }

    companion object {
        const val defaultId = 0
    }
}
