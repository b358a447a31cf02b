/*
 * Shows the Bluetooth permissions screen and moves on to onboarding once all permissions are
 * granted. It asks the shared view model to check permissions first, then observes the result.
 * Every true value, including one already held when the observer attaches, triggers the
 * navigation.
 */
package com.soldelor.oblalin.ui.permissions

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.soldelor.oblalin.ui.MainActivityViewModel
import permissions.BasePermissionFragment
import permissions.PermissionsScreen
import javax.inject.Inject
import app.theme.AppTheme

class BluetoothFragment : BasePermissionFragment() {
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		viewModel.checkPermissions()
		// Because the view model is activity-scoped, a true value already stored is delivered as
		// soon as the view becomes active.
		viewModel.permissionsGranted.observe(viewLifecycleOwner) { allPermissionsGranted ->
			if (allPermissionsGranted) {
				findNavController().navigate(BluetoothFragmentDirections.actionBluetoothFragmentToOnboardingFragment())
			}
		}

		return ComposeView(requireContext()).apply {
			setContent {
				AppTheme {
					PermissionsScreen(
						model = viewModel,
						analyticsHandler = analyticsHandler,
						fragment = this@BluetoothFragment
					)
				}
			}
		}
	}

	/**
	 * Shared with the activity, so the permission results outlive this fragment.
	 */
	private val viewModel: MainActivityViewModel by activityViewModels()

	@Inject
	lateinit var analyticsHandler: AnalyticsLogger
}
