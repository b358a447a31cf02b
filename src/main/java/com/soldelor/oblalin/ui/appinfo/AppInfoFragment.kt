/*
 * Shows the app info screen as a Compose view inside a fragment. C returns a ComposeView whose
 * themed layout has a header titled from R.string.title_app_info and an AppInfo body. The close
 * action navigates up, and each link the body reports is passed to navigate.
 */
package com.soldelor.oblalin.ui.appinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.base.BaseFragment
import com.soldelor.oblalin.ui.theme.OblalinTheme

class AppInfoFragment : BaseFragment() {

    override fun C(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The controller is looked up once, while the view is built, and both lambdas below reuse
        // it whenever they fire.
        val navController = findNavController()
        return ComposeView(Q()).apply {
            setContent {
                OblalinTheme {
                    SetupLayout(
                        header = {
                            SetupHeader(
                                title = R.string.title_app_info,
                                onClose = { navController.navigateUp() }
                            )
                        },
                        content = {
                            AppInfo { link ->
                                navController.navigate(link)
                            }
                        }
                    )
                }
            }
        }
    }
}
