/*
 * Shows a dialog for renaming a preset, with a Compose EditPresetScreen as its body.
 * onCreateDialog keeps the dialog and attaches the inherited show listener, and createContentView
 * builds the Compose body. onContentViewCreated creates a DeviceNameEditor observed over the view
 * lifecycle and adds a keyboard listener that calls the inherited adjustHeight with that editor's
 * offset. Both view models come from activityViewModels, so fragments in the same activity share
 * them.
 */
package com.soldelor.oblalin.ui.equalizer

import app.analytics.AnalyticsLogger
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.equalizer.preset.HiltUpdatePresetNameFragment
import app.equalizer.preset.UpdatePresetNameFragmentArgs
import javax.inject.Inject
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import app.rename.NameFragmentObserver
import app.theme.AppTheme
import device.DeviceNameEditor

class UpdatePresetNameFragment : HiltUpdatePresetNameFragment() {

    /**
     * This is assigned only in onCreateDialog, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var updatePresetNameDialog: Dialog

    val musicProcessingViewModel: MusicProcessingViewModel by activityViewModels()

    val editPresetViewModel: EditPresetViewModel by activityViewModels()

    val updatePresetArgs: UpdatePresetNameFragmentArgs by navArgs()

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Calling super first keeps the base dialog setup. The result is stored so that the show
        // listener is attached to the same instance that is returned.
        updatePresetNameDialog = super.onCreateDialog(savedInstanceState)
        // showListener is provided by the base dialog fragment
        updatePresetNameDialog.setOnShowListener(showListener)
        return updatePresetNameDialog
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    UpdatePresetNameContent(this@UpdatePresetNameFragment).Content()
                }
            }

        }
    }

    /**
     * This stays null until onContentViewCreated runs, and it remains null if the fragment has no
     * activity at that point.
     */
    var presetNameView: DeviceNameEditor? = null

    override fun onContentViewCreated(view: View) {
        // The observer is registered with viewLifecycleOwner, so it is bound to the view's
        // lifetime rather than the fragment's.
        presetNameView = activity?.let { context ->
            DeviceNameEditor(context).apply {
                observe(viewLifecycleOwner, NameFragmentObserver.updatePresetNameObserver)
            }
        }

        // Keyboard show and hide pass true or false to adjustHeight with the editor's offset; nothing
        // happens while the name view is null.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isVisible: Boolean) {
                if (isVisible) {
                    presetNameView?.let { adjustHeight(it.layoutOffset, true) }
                } else {
                    presetNameView?.let { adjustHeight(it.layoutOffset, false) }
                }
            }

        })
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
