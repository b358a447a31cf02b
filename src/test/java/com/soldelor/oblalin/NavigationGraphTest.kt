/*
 * Inflates main_navigation without a fragment host and checks each generated Directions class
 * against the graph. Each action must resolve from its source and lead to an existing node. Every
 * bundle key must be a declared argument of the right type, and every argument without a default
 * must be supplied. The test also checks that the Args classes read what the Directions write,
 * that every destination has a label and that splashFragment is the start destination. It then
 * drives a NavController through two flows: the name editor opens only once, and removing a device
 * returns to a device list with nothing below it.
 */
package com.soldelor.oblalin

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.consent.AppInfoFragmentArgs
import app.consent.RemoveButtonClickAction
import app.consent.SplashFragmentDirections
import app.consent.TermsOfUseFragmentDirections
import app.dashboard.compose.DashboardFragmentArgs
import app.equalizer.preset.EqualizerFragmentDirections
import app.equalizer.preset.EqualizerSettingsFragmentArgs
import app.equalizer.preset.EqualizerSettingsFragmentDirections
import app.equalizer.preset.UpdatePresetNameFragmentArgs
import app.rename.NavigateToEditNameAction
import app.setup.ui.SetupDirections
import app.touchcontrols.MediaControlsFragmentDirections
import app.touchcontrols.PhoneControlsFragmentDirections
import app.touchcontrols.TouchControlsSelectionFragmentArgs
import app.ui.screens.SettingsFragmentDirections
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition
import com.soldelor.oblalin.ui.permissions.BluetoothFragmentDirections
import devicelist.ui.DeviceListFragmentArgs
import devicelist.ui.DeviceListFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class NavigationGraphTest {

    /** The fragment navigators' destinations, built without a fragment host. */
    @Navigator.Name("fragment")
    private class Fragments : Navigator<FragmentNavigator.Destination>() {
        override fun createDestination() = FragmentNavigator.Destination(this)
    }

    @Navigator.Name("dialog")
    private class Dialogs : Navigator<DialogFragmentNavigator.Destination>() {
        /**
         * The same, for the graph's dialog elements.
         */
        override fun createDestination() = DialogFragmentNavigator.Destination(this)
    }

    /**
     * NavGraphNavigator takes the provider so it can handle nested graphs. All three navigators
     * are added before inflating, because inflation looks up a navigator for each element's tag.
     */
    private val graph: NavGraph = NavigatorProvider().let { provider ->
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(Fragments())
        provider.addNavigator(Dialogs())
        NavInflater(ApplicationProvider.getApplicationContext(), provider).inflate(R.navigation.main_navigation)
    }

    /**
     * Flattens the graph depth first: each nested graph is followed by its own children, and the
     * receiver itself is left out.
     */
    private fun NavGraph.all(): List<NavDestination> = flatMap { listOf(it) + ((it as? NavGraph)?.all() ?: emptyList()) }

    /**
     * The root is added so that main_navigation resolves as a source for global actions; every
     * node with the id is returned, and check runs on each of them.
     */
    private fun nodes(id: Int) = (listOf<NavDestination>(graph) + graph.all()).filter { it.id == id }
        .also { assertTrue("no destination ${name(id)}", it.isNotEmpty()) }

    /**
     * Resource entry names make the failure messages readable.
     */
    private fun name(id: Int) = ApplicationProvider.getApplicationContext<android.content.Context>().resources.getResourceEntryName(id)

    /** Resolves the action as NavController does from [from] and checks the bundle against the target's arguments. */
    private fun check(from: Int, directions: NavDirections) = nodes(from).forEach { source ->
        val action = source.getAction(directions.actionId)
        // getAction falls back to the parent graphs when the source has no such action itself,
        // which is how global actions resolve from any screen.
        assertNotNull("no action ${name(directions.actionId)} from ${name(from)}", action)
        // A graph resolves targets within itself, while any other node uses the graph that holds
        // it; findNode also searches the parent graphs.
        val scope = source as? NavGraph ?: source.parent!!
        val target = scope.findNode(action!!.destinationId)
        assertNotNull("action ${name(directions.actionId)} leads nowhere", target)
        val bundle = directions.arguments
        // Every key written must be declared on the target, and NavArgument.verify checks that its
        // value reads as the declared type.
        for (key in bundle.keySet()) {
            val argument = target!!.arguments[key]
            assertNotNull("${name(target.id)} declares no argument $key", argument)
            assertTrue("$key has the wrong type for ${name(target.id)}", argument!!.verify(key, bundle))
        }
        // The reverse check: an argument with no default that the Directions leave out would be
        // missing when the screen reads it.
        for ((key, argument) in target!!.arguments) {
            assertTrue("${name(directions.actionId)} misses $key", argument.isDefaultValuePresent || key in bundle.keySet())
        }
    }

    @Test
    fun directionsMatchTheGraph() {
        // Using main_navigation as the source checks the global actions where they are declared.
        val main = R.id.main_navigation
        check(main, MainNavigationDirections.actionGlobalSplashFragment(false))
        check(main, MainNavigationDirections.actionGlobalDevicelistFragment(true, false, true))
        check(main, MainNavigationDirections.actionDeviceDetails("AA:BB"))
        check(main, MainNavigationDirections.actionGlobalAppInfoFragment(true))
        check(main, MainNavigationDirections.actionGlobalEqualizerFragment("AA:BB"))
        check(main, MainNavigationDirections.actionGlobalSetupNav(true))
        check(main, MainNavigationDirections.actionGlobalSetupFinal())
        check(R.id.splashFragment, SplashFragmentDirections.actionSplashFragmentToTermsOfUseFragment())
        check(R.id.splashFragment, SplashFragmentDirections.actionSplashFragmentToBluetoothFragment())
        check(R.id.splashFragment, SplashFragmentDirections.actionSplashFragmentToDevicelistFragment())
        check(R.id.splashFragment, SplashFragmentDirections.ActionToDevice("AA:BB"))
        check(R.id.termsOfUseFragment, TermsOfUseFragmentDirections.actionTermsOfUseFragmentToBluetoothFragment())
        check(R.id.bluetoothFragment, BluetoothFragmentDirections.actionBluetoothFragmentToOnboardingFragment())
        check(R.id.devicelist_fragment, DeviceListFragmentDirections.actionDevicelistFragmentToRemoveDeviceDLFragment())
        check(R.id.devicelist_fragment, DeviceListFragmentDirections.actionGlobalSetupFinal())
        check(R.id.setupNoDevicesFoundFragment, SetupDirections.actionToSetupNav())
        check(R.id.setupNearbyDevicesFragment, SetupDirections.actionGlobalSetupConnectionStatusFragment())
        check(R.id.setupConnectionStatusFragment, SetupDirections.actionGlobalSetupConnectionErrorFragment())
        check(R.id.setupGettingStartedFragment, SetupFinalDirections.actionGlobalDevicelistFragment())
        check(R.id.settings_fragment, SettingsFragmentDirections.ActionSettingsFragmentToLocateDevice("AA:BB"))
        check(R.id.settings_fragment, MainNavigationDirections.ActionGlobalAppInfoFragment(false))
        check(R.id.equalizerFragment, EqualizerFragmentDirections.actionEqualizerFragmentToEqualizerSettingsFragment("AA:BB", null))
        check(R.id.equalizerFragment, EqualizerFragmentDirections.actionEqualizerFragmentToUpdatePresetNameFragment("Mine", false, "3"))
        check(R.id.equalizerSettingsFragment, EqualizerSettingsFragmentDirections.actionEqualizerSettingsFragmentToEnterPresetNameFragment("", true))
        check(R.id.equalizerSettingsFragment, EqualizerSettingsFragmentDirections.actionEqualizerSettingsFragmentToConfirmPresetChangesFragment("Mine", false, "3"))
        check(R.id.mediaControlsFragment, MediaControlsFragmentDirections.toTouchControlsSelectionAction(EarbudPosition.RIGHT))
        check(R.id.phoneControlsFragment, PhoneControlsFragmentDirections.actionPhoneControlsFragmentToPhoneControlsMuteUnmuteFragment())

        // Actions the code navigates to by id alone, from the screen that calls each.
        listOf(
            R.id.dashboard_fragment to R.id.action_dashboard_fragment_to_settings_nav,
            R.id.dashboard_fragment to R.id.action_dashboard_fragment_to_mediaControlsFragment,
            R.id.dashboard_fragment to R.id.action_dashboard_fragment_to_phoneControlsFragment,
            R.id.settings_fragment to R.id.action_settings_fragment_to_firmwareUpdateFragment,
            R.id.settings_fragment to R.id.action_settings_fragment_to_aboutDeviceFragment,
            R.id.settings_fragment to R.id.action_settings_fragment_to_submitFeedbackFragment,
            R.id.aboutDeviceFragment to R.id.action_aboutDeviceFragment_to_editDeviceNameFragment,
            R.id.aboutDeviceFragment to R.id.action_aboutDeviceFragment_to_removeDeviceFragment,
            R.id.aboutDeviceFragment to R.id.action_aboutDeviceFragment_to_resetDeviceFragment,
            R.id.appInfoFragment to R.id.action_appInfoFragment_to_submitFeedbackFragment,
            R.id.setupLookingForDevices to R.id.action_setupLookingForDevicesFragment_to_setupDeviceFoundFragment,
            R.id.setupLookingForDevices to R.id.action_setupLookingForDevicesFragment_to_setupNoDevicesFoundFragment,
            R.id.setupDeviceFoundFragment to R.id.action_setupDeviceFoundFragment_to_setupNearbyDevicesFragment,
            R.id.setupNearbyDevicesFragment to R.id.action_setupNearbyDevicesFragment_to_setupDontSeeYourDeviceFragment,
            R.id.setupConnectionStatusFragment to R.id.action_setupConnectionStatusFragment_to_setupFirmwareUpdateFragment,
            R.id.setupFirmwareUpdateFragment to R.id.action_setupFirmwareUpdateFragment_to_setupGettingStartedFragment,
        ).forEach { (from, id) -> check(from, ActionOnlyNavDirections(id)) }
        // The remove and reset dialogs return to the device list with one flag set.
        for ((from, key) in listOf(R.id.removeDeviceFragment to "isDeviceRemoved", R.id.resetDeviceFragment to "isDeviceReset")) {
            // These actions are navigated to by id with a single boolean argument. The hand-made
            // directions carry exactly that bundle, so every other argument of the target needs a
            // default.
            check(from, object : NavDirections {
                override val actionId = R.id.action_global_devicelist_fragment
                override val arguments = bundleOf(key to true)
            })
        }

        // The Args classes read what the Directions write.
        assertEquals("AA:BB", DashboardFragmentArgs.fromBundle(SplashFragmentDirections.actionToDevice("AA:BB").arguments).bluetoothAddress)
        // The named argument leaves the other parameters at their defaults, which the Args class
        // has to read back.
        assertTrue(DeviceListFragmentArgs.fromBundle(MainNavigationDirections.actionGlobalDevicelistFragment(shouldLaunchSetup = true).arguments).shouldLaunchSetup)
        assertTrue(AppInfoFragmentArgs.fromBundle(MainNavigationDirections.actionGlobalAppInfoFragment(true).arguments).showFeedback)
        // Args classes are data classes, so equality compares both fields.
        assertEquals(EqualizerSettingsFragmentArgs("AA:BB", "7"), EqualizerSettingsFragmentArgs.fromBundle(EqualizerFragmentDirections.actionEqualizerFragmentToEqualizerSettingsFragment("AA:BB", "7").arguments))
        assertEquals(UpdatePresetNameFragmentArgs("", true), UpdatePresetNameFragmentArgs.fromBundle(EqualizerSettingsFragmentDirections.actionEqualizerSettingsFragmentToEnterPresetNameFragment("", true).arguments))
        assertEquals(EarbudPosition.RIGHT, TouchControlsSelectionFragmentArgs.fromBundle(MediaControlsFragmentDirections.toTouchControlsSelectionAction(EarbudPosition.RIGHT).arguments).earbudPosition)

        // MainActivity logs every destination's label as the screen name.
        val unlabelled = graph.all().filter { it.label.isNullOrBlank() }.map { name(it.id) }
        // The failure message names every unlabelled destination.
        assertTrue("destinations without a label: $unlabelled", unlabelled.isEmpty())
        // The graph's start destination is splashFragment.
        assertEquals(R.id.splashFragment, graph.startDestinationId)
    }

    @Test
    fun aboutOpensTheNameEditorAndRemovingReturnsToAFreshDeviceList() {
        // The host-free navigators are added before setGraph, so inflation finds a navigator for
        // each element.
        val nav = NavController(ApplicationProvider.getApplicationContext()).apply {
            navigatorProvider.addNavigator(Fragments())
            navigatorProvider.addNavigator(Dialogs())
            setGraph(R.navigation.main_navigation)
        }
        // The device action leads to dashboard_fragment, the source of the settings action that
        // follows.
        nav.navigate(SplashFragmentDirections.actionToDevice("AA:BB"))
        nav.navigate(R.id.action_dashboard_fragment_to_settings_nav)
        nav.navigate(R.id.action_settings_fragment_to_aboutDeviceFragment)
        NavigateToEditNameAction(nav)()
        assertEquals(R.id.editDeviceNameFragment, nav.currentDestination?.id)
        // A second tap, made once the editor shows, does nothing.
        NavigateToEditNameAction(nav)()
        // Had the second call navigated again, the entry behind the current one would be the
        // editor rather than aboutDeviceFragment.
        assertEquals(R.id.aboutDeviceFragment, nav.previousBackStackEntry?.destination?.id)

        // Pops the editor, leaving aboutDeviceFragment current before the remove dialog opens.
        nav.popBackStack()
        nav.navigate(R.id.action_aboutDeviceFragment_to_removeDeviceFragment)
        RemoveButtonClickAction(nav)()
        assertEquals(R.id.devicelist_fragment, nav.currentDestination?.id)
        // The destination's arguments carry the isDeviceRemoved flag that RemoveButtonClickAction
        // set.
        assertTrue(DeviceListFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).isDeviceRemoved)
        // previousBackStackEntry skips graph entries, so null means no destination remains below
        // the new device list.
        assertNull(nav.previousBackStackEntry)
    }
}
