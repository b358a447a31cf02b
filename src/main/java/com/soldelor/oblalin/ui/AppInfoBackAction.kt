package com.soldelor.oblalin.ui

import androidx.navigation.fragment.NavHostFragment

/** The app info screen's back button: goes back to where the screen was opened from. */
class AppInfoBackAction(private val fragment: AppInfoFragment) : () -> Unit {
    override fun invoke() {
        // Returns to the destination beneath this screen in the back stack.
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}
