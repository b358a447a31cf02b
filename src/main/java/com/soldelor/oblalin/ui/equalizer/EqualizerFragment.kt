/*
 * Shows the equalizer screen. onCreateView first registers two EqualizerObserver instances on the
 * activity-scoped MusicProcessingViewModel: one on showCustomNotAllowed, the other through
 * observeData. It then returns a ComposeView that renders EqualizerContent with this fragment and
 * its navigation controller. Both observers are bound to viewLifecycleOwner, so they are removed
 * when the view is destroyed, and a recreated view registers fresh ones without stacking
 * duplicates.
 */
package com.soldelor.oblalin.ui.equalizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics.AnalyticsLogger
import app.equalizer.preset.HiltEqualizerFragment
import app.equalizer.preset.EqualizerFragmentArgs
import app.equalizer.preset.EqualizerObserver
import app.theme.AppTheme
import javax.inject.Inject

class EqualizerFragment : HiltEqualizerFragment() {

    private val TAG = EqualizerFragment::class.simpleName
    @Inject
    lateinit var analyticsHandler: AnalyticsLogger
    val musicProcessingViewModel: MusicProcessingViewModel by activityViewModels()

    /**
     * This returns the same activity-owned instance as the property, for callers that use a
     * method.
     */
    fun getMusicViewModel(): MusicProcessingViewModel {
        return musicProcessingViewModel
    }

    val editPresetViewModel: EditPresetViewModel by activityViewModels()

    val args: EqualizerFragmentArgs by navArgs()



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The two observers are told apart only by their integer arguments, 0 here and 1 on the
        // next registration.
        musicProcessingViewModel.showCustomNotAllowed.observe(viewLifecycleOwner,EqualizerObserver(this,0))

        (musicProcessingViewModel).observeData(this@EqualizerFragment.viewLifecycleOwner,EqualizerObserver(this,1))

        // The controller is looked up once, before composition, so the content lambda captures a
        // single reference.
        val navController = this@EqualizerFragment.findNavController()
        return ComposeView(this.requireContext()).apply {
            setContent {
                AppTheme {
                    EqualizerContent(fragment = this@EqualizerFragment, navController = navController).Content()
                }

            }
        }
    }

    companion object {
        const val DEFAULT_MAX_BAND_COUNT = 0
    }
}
