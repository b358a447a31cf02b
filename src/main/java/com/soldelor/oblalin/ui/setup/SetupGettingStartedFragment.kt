/*
 * Supplies the getting started step of setup: the base class's content hook returns a ComposeView
 * that renders GettingStartedContent inside AppTheme, given this fragment.
 */
package com.soldelor.oblalin.ui.setup

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.setup.ui.GettingStartedFragmentBase
import app.theme.AppTheme

/**
 * Implements the Getting Started flow for Setup.
 */
@Suppress("TooManyFunctions")
@AndroidEntryPoint
class SetupGettingStartedFragment : GettingStartedFragmentBase() {
    /**
     * Returned as stepIndex; among these setup screens it is the only one that is not 2.
     */
    private val screenId = 3

    /**
     * Hilt fills this in at injection; because it is lateinit, reading it before then throws.
     */
    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    override val stepIndex: Int
        get() = screenId

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    GettingStartedContent(fragment = this@SetupGettingStartedFragment)()
                }
            }
        }
    }
}
