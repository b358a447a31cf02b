/*
 * Shows the compatible devices setup screen as a Compose view. e0 reports this screen's setup
 * step, which is fixed at 1. C returns a ComposeView whose themed layout has a header titled from
 * R.string.compatible_devices and a CompatibleDevices body.
 */
package com.soldelor.oblalin.ui.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.theme.OblalinTheme

class SetupCompatibleDevicesFragment : SetupBaseFragment() {

    private val setupStep = 1

    override fun e0(): Int {
        return setupStep
    }

    override fun C(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(Q()).apply {
            setContent {
                OblalinTheme {
                    SetupLayout(
                        header = {
                            SetupHeader(
                                title = R.string.compatible_devices,
                                onClose = { findNavController().navigateUp() }
                            )
                        },
                        content = {
                            CompatibleDevices()
                        }
                    )
                }
            }
        }
    }
}
