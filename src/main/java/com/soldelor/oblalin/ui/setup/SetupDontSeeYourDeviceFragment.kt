/*
 * Shows the don't-see-your-device step of setup as a Compose view that renders
 * DontSeeYourDeviceContent for this fragment inside AppTheme.
 */
package com.soldelor.oblalin.ui.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.analytics.AnalyticsLogger
import app.setup.ui.DontSeeYourDeviceFragmentBase
import app.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SetupDontSeeYourDeviceFragment : DontSeeYourDeviceFragmentBase() {

    /**
     * Step 2 with the title bar shown, like the device found step; no title is overridden here, so
     * the base class value applies.
     */
    override val stepIndex = 2
    override val showsTitleBar = true

    @Inject lateinit var analyticsHandler: AnalyticsLogger

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                DontSeeYourDeviceContent(this@SetupDontSeeYourDeviceFragment)()
            }
        }
    }
}
