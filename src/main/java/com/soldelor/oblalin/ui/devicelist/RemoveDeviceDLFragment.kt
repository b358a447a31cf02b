/*
 * Presents the device-removal dialog with Compose content. The base class creates the dialog, and
 * this class attaches a show listener before handing the dialog back. The content is
 * RemoveDeviceScreen inside AppTheme. It receives this fragment's navigation controller and a
 * DeviceListViewModel owned by the hosting activity, so state it changes stays visible to other
 * fragments of that activity.
 */
package com.soldelor.oblalin.ui.devicelist

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.theme.AppTheme
import devicelist.ui.HiltRemoveDeviceDLFragment
import devicelist.ui.RemoveDeviceScreen

class RemoveDeviceDLFragment : HiltRemoveDeviceDLFragment() {

    /**
     * activityViewModels returns the activity-owned instance, shared with every fragment that
     * requests the same type.
     */
    private val deviceListViewModel: DeviceListViewModel by activityViewModels()

    /**
     * Assigned only in onCreateDialog, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var removeDialog: Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        removeDialog = super.onCreateDialog(savedInstanceState)
        // The listener is attached before the dialog is returned, so it is in place before any
        // show.
        removeDialog.setOnShowListener(showListener)
        return removeDialog

    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The label makes the fragment, not the ComposeView receiver of apply, the
                    // source of the navigation controller.
                    RemoveDeviceScreen(navController = this@RemoveDeviceDLFragment.findNavController(), deviceListViewModel = deviceListViewModel)
                }
            }
        }
    }


}
