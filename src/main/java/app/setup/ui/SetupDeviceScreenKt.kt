package app.setup.ui

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

import androidx.compose.ui.platform.d2_2
import androidx.compose.ui.platform.f1_2

import app.analytics.AnalyticsLogger
import app.theme.ThemeAccessor
import app.ui.ModalBottomFragment
import app.battery.filledButton
import app.battery.outlinedButton
import ble.device.BtDevice
import ble.receiver.BondStateReceivers
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.setup.SetupViewModel
import device.info.InfoFormatter

import e0.k4_2
import e0.o1_2

import g0.a2_2
import g0.c2_2
import g0.k1_2

fun SetupDeviceScreen(
    fragment: ModalBottomFragment,
    setupViewModel: SetupViewModel?,
    analyticsLogger: AnalyticsLogger?,
    composer: g0.g_2,
    changed: Int,
    defaults: Int
) {
    // The defaults mask says which parameters were omitted by the caller: bit 2 means the view
    // model is resolved here, bit 4 means the logger falls back to null.
    val composer = composer.u(-1752111115)
    // Bit 2 of the defaults mask: take the view model from the current ViewModelStoreOwner
    val viewModel: SetupViewModel? = if ((defaults and 2) != 0) {
        composer.g(564614654)
        // Without a ViewModelStoreOwner in scope no view model can be created, so the call fails
        // immediately rather than rendering with a null model.
        val owner = u3.a_2.a(composer)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val created = b2.e_2.D(SetupViewModel::class.java, owner, null, null, composer, 0)
        composer.F()
        created as SetupViewModel
    } else {
        setupViewModel
    }
    // An omitted logger stays null; every analytics call below checks for null, so events are
    // simply skipped.
    val logger: AnalyticsLogger? = if ((defaults and 4) != 0) null else analyticsLogger
    val baseModifier = s0.g_2.a_2.v
    val modifier = h9.w0_2.C(v.c1_2.g(baseModifier, 0.0f, 1), 20, 32)
    composer.g(-483455358)
    val columnPolicy = v.n_2.a(v.d_2.d, s0.a_2.a_3.j, composer, 0)
    composer.g(-1323940314)
    val densityLocal: k1_2<g2.b_2> = androidx.compose.ui.platform.r0_2.e_4
    val density = composer.x(densityLocal)
    val layoutDirectionLocal: k1_2<g2.j_2> = androidx.compose.ui.platform.r0_2.k_3
    val layoutDirection = composer.x(layoutDirectionLocal)
    val viewConfigurationLocal: k1_2<d2_2> = androidx.compose.ui.platform.r0_2.o_3
    val viewConfiguration = composer.x(viewConfigurationLocal)
    val uiNode = n1.a_2.h
    val ctor = n1.a_2.a_3.b_4
    val measureBlock = l1.p_2.a(modifier)
    // Nodes can only be emitted through the expected applier type; any other applier ends in a
    // thrown exception before a node is created.
    if (composer.K() !is g0.d_2) {
        u7.a_2.q()
        throw NullPointerException()
    }
    composer.y()
    // When inserting, a new layout node is constructed; when recomposing, the existing node is
    // reused and only its properties are updated below.
    if (composer.p()) {
        composer.A(ctor)
    } else {
        composer.s()
    }
    c0.o_2.a(composer, composer, "composer", uiNode)
    val setMeasurePolicy = n1.a_2.a_3.e_4
    androidx.activity.m_2.w(composer, columnPolicy, setMeasurePolicy)
    val setDensity = n1.a_2.a_3.d_4
    androidx.activity.m_2.w(composer, density, setDensity)
    val setLayoutDirection = n1.a_2.a_3.f
    androidx.activity.m_2.w(composer, layoutDirection, setLayoutDirection)
    val setViewConfiguration = n1.a_2.a_3.g
    val c2Root: c2_2<n1.a_2> =
        c0.s_2.a(composer, viewConfiguration, setViewConfiguration, composer, "composer", composer)
    (measureBlock as n0.b_2).I(c2Root, composer, 0)
    composer.g(2058660585)
    composer.g(-1163856341)
    // The view model must be present here; a null one throws instead of showing an empty screen.
    val device = viewModel!!.device
    val context = composer.x(androidx.compose.ui.platform.a0_2.b_4)
    // Listens for bond state changes while the screen is shown
    g0.j0_2.c(context, {
        val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)

        // One action retries setup after a bond change, the other reports a connection error
        // through the fragment.
        val receiver: BroadcastReceiver = BondStateReceivers.create(
            SetupRetryAction(viewModel, fragment, logger, device, context),
            ConnectionErrorAction(fragment)
        )
        context.registerReceiver(
            receiver,
            filter
        )
        ReceiverDisposable2(context, receiver)
    }, composer)

    // Inlined weight(1f) of the content column
    val weightFill = (2 and 2) != 0
    // The weight must be strictly positive; with the constant 1.0 this check always passes.
    if (!(1.0f > 0.0)) {
        throw IllegalArgumentException(
            androidx.appcompat.widget.f0_2.a("invalid weight ", 1.0f, "; must be greater than zero").toString()
        )
    }
    val inspectorInfo: (f1_2) -> Unit = androidx.compose.ui.platform.e1_2.a_5
    val weightModifier = v.m0_2(1.0f, weightFill, inspectorInfo)
    baseModifier.A(weightModifier)
    composer.g(-483455358)
    val contentPolicy = v.n_2.a(v.d_2.f, s0.a_2.a_3.k, composer, 54)
    composer.g(-1323940314)
    val contentDensity = composer.x(densityLocal)
    val contentLayoutDirection = composer.x(layoutDirectionLocal)
    val contentViewConfiguration = composer.x(viewConfigurationLocal)
    val contentBlock = l1.p_2.a(weightModifier)
    if (composer.K() !is g0.d_2) {
        u7.a_2.q()
        throw NullPointerException()
    }
    composer.y()
    if (composer.p()) {
        composer.A(ctor)
    } else {
        composer.s()
    }
    val contentRoot: c2_2<n1.a_2> = o1_2.a(
        composer, composer, "composer", uiNode, composer, contentPolicy, setMeasurePolicy, uiNode, composer,
        contentDensity, setDensity, uiNode, composer, contentLayoutDirection, setLayoutDirection, uiNode, composer,
        contentViewConfiguration, setViewConfiguration, composer, "composer", composer
    )
    (contentBlock as n0.b_2).I(contentRoot, composer, 0)
    composer.g(2058660585)
    composer.g(-1163856341)

    // A missing device or name shows an empty title rather than failing.
    val deviceName = device?.deviceName ?: ""
    val titleStyle = ThemeAccessor.typography.title
    k4_2.c(
        deviceName,
        s.j0_2.b(
            v.c1_2.h(
                baseModifier,
                0.0f,
                1
            ), false, null, 3
        ),
        0L,
        0L,
        null,
        null,
        null,
        0L,
        null,
        d2.d_2(3),
        0L,
        0,
        false,
        0,
        null,
        titleStyle,
        composer,
        0,
        0,
        32252
    )

    // A missing model code is passed as an empty string, so the product image is looked up with an
    // empty code.
    val modelCode = device?.bleDeviceInfo?.modelCode ?: ""
    s.t0_2.a(
        x0.d_2.t(
            InfoFormatter.productImage(modelCode),
            composer,
            0
        ),
        null,
        v.c1_2.g(baseModifier, 0.0f, 1),
        null,
        null,
        0.0f,
        null,
        composer,
        440,
        120
    )

    // Each g call opened a group that must be closed in reverse order; G closes a node group. An
    // unbalanced count corrupts the slot table for later recompositions.
    composer.F()
    composer.F()
    composer.G()
    composer.F()
    composer.F()
    composer.g(693286680)
    val rowPolicy = v.w0_2.a(v.d_2.b, s0.a_2.a_3.g, composer, 0)
    composer.g(-1323940314)
    val rowDensity = composer.x(densityLocal)
    val rowLayoutDirection = composer.x(layoutDirectionLocal)
    val rowViewConfiguration = composer.x(viewConfigurationLocal)
    val rowBlock = l1.p_2.a(baseModifier)
    if (composer.K() !is g0.d_2) {
        u7.a_2.q()
        throw NullPointerException()
    }
    composer.y()
    if (composer.p()) {
        composer.A(ctor)
    } else {
        composer.s()
    }
    val rowRoot: c2_2<n1.a_2> = o1_2.a(
        composer, composer, "composer", uiNode, composer, rowPolicy, setMeasurePolicy, uiNode, composer,
        rowDensity, setDensity, uiNode, composer, rowLayoutDirection, setLayoutDirection, uiNode, composer,
        rowViewConfiguration, setViewConfiguration, composer, "composer", composer
    )
    (rowBlock as n0.b_2).I(rowRoot, composer, 0)
    composer.g(2058660585)
    composer.g(-678309503)
    // The button column places its children 12 apart vertically.
    val buttonSpacing = v.d_2.g(12)
    composer.g(-483455358)
    val buttonsPolicy = v.n_2.a(buttonSpacing, s0.a_2.a_3.j, composer, 6)
    composer.g(-1323940314)
    val buttonsDensity = composer.x(densityLocal)
    val buttonsLayoutDirection = composer.x(layoutDirectionLocal)
    val buttonsViewConfiguration = composer.x(viewConfigurationLocal)
    val buttonsBlock = l1.p_2.a(baseModifier)
    if (composer.K() !is g0.d_2) {
        u7.a_2.q()
        throw NullPointerException()
    }
    composer.y()
    if (composer.p()) {
        composer.A(ctor)
    } else {
        composer.s()
    }
    val buttonsRoot: c2_2<n1.a_2> = o1_2.a(
        composer, composer, "composer", uiNode, composer, buttonsPolicy, setMeasurePolicy, uiNode, composer,
        buttonsDensity, setDensity, uiNode, composer, buttonsLayoutDirection, setLayoutDirection, uiNode, composer,
        buttonsViewConfiguration, setViewConfiguration, composer, "composer", composer
    )
    (buttonsBlock as n0.b_2).I(buttonsRoot, composer, 0)
    composer.g(2058660585)
    composer.g(-1163856341)
    val connectLabel = x0.f_2.a0(R.string.connect, composer)
    filledButton(connectLabel, {
        handleConnect(fragment, viewModel, logger, device, context)
    }, false, null, null, null, composer, 0, 60)
    outlinedButton(x0.f_2.a0(R.string.this_is_not_my_device, composer), {
        // Analytics event
        if (logger != null) logger.logEvent(
            "ADD_011_Device_Found",
            mapOf(
                Pair("selection", "IsntMyDevice"),
                Pair(
                    "deviceModel",
                    device?.bleDeviceInfo?.modelCode ?: ""
                )
            )
        )
        // Declining the found device goes to the nearby-devices list to pick another one.
        fragment.navigateToFragment(
            androidx.navigation.ActionOnlyNavDirections(
                R.id.action_setupDeviceFoundFragment_to_setupNearbyDevicesFragment
            )
        )
    }, false, null, composer, 0, 12)
    composer.F()
    composer.F()
    composer.G()
    composer.F()
    composer.F()
    composer.F()
    composer.F()
    composer.G()
    composer.F()
    composer.F()
    composer.F()
    composer.F()
    composer.G()
    composer.F()
    composer.F()
    // The restart scope exists only if the body read state; it re-invokes this screen with bit 1
    // set in changed so the caller's arguments are forced to be treated as changed.
    val scope: a2_2? = composer.N()
    if (scope != null) {
        scope.a { restartComposer: g0.g_2, _: Int ->
            SetupDeviceScreen(fragment, viewModel, logger, restartComposer, changed or 1, defaults)
        }
    }
}

/**
 * The click is logged before connecting, so it is recorded even when the connection does not
 * start.
 */
fun handleConnect(
    fragment: ModalBottomFragment,
    setupViewModel: SetupViewModel?,
    analyticsLogger: AnalyticsLogger?,
    device: BtDevice?,
    context: Context
) {
    // Analytics event
    if (analyticsLogger != null) analyticsLogger.logEvent(
        "ADD_011_Device_Found",
        mapOf(
            Pair("selection", "Connect"),
            Pair(
                "deviceModel",
                device?.bleDeviceInfo?.modelCode ?: ""
            )
        )
    )
    // Navigation to the connection status screen happens only when a cached device connection was
    // started; on false the user stays on this screen.
    if (setupViewModel!!.connectCachedDevice(context)) {
        fragment.navigateToFragment(
            androidx.navigation.ActionOnlyNavDirections(
                R.id.action_global_setupConnectionStatusFragment
            )
        )
    }
}
