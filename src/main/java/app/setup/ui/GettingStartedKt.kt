package app.setup.ui

import android.content.Context
import androidx.compose.ui.platform.a0_2
import androidx.compose.ui.platform.r0_2
import app.analytics.AnalyticsLogger
import app.battery.filledButton
import app.compose.util.ComposeHelpers
import app.consent.FormatUtil
import app.consent.PairSender
import app.theme.ThemeAccessor
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.R
import com.soldelor.oblalin.SetupFinalDirections
import device.info.ClickModifiers
import device.info.HelpLinkOpener
import e0.k4_2
import e0.o1_2
import java.util.Objects

/**
 * Card with an image on the left and a title over a description on the right, laid out in a row
 * 140 tall with rounded corners 12 and the theme card background.
 */
fun GettingStartedCard(
    painter: a1.b_2,
    title: String,
    description: String,
    onClick: () -> Unit,
    composer: g0.g_2,
    changed: Int
) {
    val composer2 = composer.u(1513698758)
    val modifier = s0.g_2.a_2.v
    val size = v.c1_2.n(
        v.c1_2.e(modifier, 0.0f, 140f, 1), null, false, 3
    )
    val backgroundModifier = androidx.activity.m_2.f(
        size,
        ThemeAccessor.colorScheme.cardBackground,
        b0.g_2.a(12)
    )
    val source = r1.h_2(0)
    composer2.g(-492369756)
    val lambda = g0.s_2.a_5
    val remembered = composer2.h()
    val empty = g0.g_2.a_2.b
    // The helper creates and remembers the interaction source on first composition
    val findViewById = if (remembered == empty) e0.i1_2.a(composer2) else remembered
    composer2.F()
    val interactionSource = findViewById as u.l_2
    composer2.g(1157296644)
    val changed2 = composer2.L(onClick)
    var findViewById2 = composer2.h()
    // The click lambda is rebuilt only when onClick changes or the slot is still empty; otherwise
    // the cached one is reused and the clickable modifier does not see a new callback each pass.
    if (changed2 || findViewById2 == empty) {
        findViewById2 = { onClick() }
        composer2.w(findViewById2)
    }
    composer2.F()
    // Clickable goes on after the background, so the whole card surface, rounded corners included,
    // takes the press.
    val height = ClickModifiers.clickable(
        backgroundModifier, false, null, source, interactionSource, null, findViewById2 as () -> Unit, 19
    )
    // The same 20 is used as the inner padding of the card and as the gap between the image and
    // the text column.
    val spacing = 20f
    val padding = h9.w0_2.B(height, spacing)
    val arrangementH = s0.a_2.a_3.h
    composer2.g(693286680)
    val arrangement = v.d_2.a
    val rowPolicy = v.w0_2.a(v.d_2.b, arrangementH, composer2, 48)
    composer2.g(-1323940314)
    val density = composer2.x(r0_2.e_4)
    val layoutDirection = composer2.x(r0_2.k_3)
    val viewConfiguration = composer2.x(r0_2.o_3)
    val constructor = n1.a_2.h
    Objects.requireNonNull(constructor)
    val setup = n1.a_2.a_3.b_4
    val lambdaBuffer = l1.p_2.a(padding)
    // Layout nodes can only be emitted through the expected applier type; any other applier stops
    // composition here instead of building a broken tree.
    if (composer2.K() !is g0.d_2) {
        ComposeHelpers.reportInvalidApplier()
        throw NullPointerException()
    }
    // Emit the layout node, then apply its measure policy, density, layout direction and view configuration
    composer2.y()
    // While inserting, a new node is created from the factory; otherwise the existing node is
    // reused.
    if (composer2.p()) {
        composer2.A(setup)
    } else {
        composer2.s()
    }
    c0.o_2.a(composer2, composer2, "composer", constructor)
    val composer3 = n1.a_2.a_3.e_4
    androidx.activity.m_2.w(composer2, rowPolicy, composer3)
    Objects.requireNonNull(constructor)
    val composer4 = n1.a_2.a_3.d_4
    androidx.activity.m_2.w(composer2, density, composer4)
    Objects.requireNonNull(constructor)
    val composer5 = n1.a_2.a_3.f
    androidx.activity.m_2.w(composer2, layoutDirection, composer5)
    Objects.requireNonNull(constructor)
    val composer6 = n1.a_2.a_3.g
    val composer7 = c0.s_2.a(composer2, viewConfiguration, composer6, composer2, "composer", composer2)
    (lambdaBuffer as n0.b_2).I(composer7, composer2, 0)
    composer2.g(2058660585)
    var changed3 = -678309503
    composer2.g(changed3)
    // The image is drawn at 100 wide, leaving the rest of the row to the text column.
    s.t0_2.a(painter, null, v.c1_2.j(modifier, 100f), null, null, 0.0f, null, composer2, 440, 120)
    ComposeHelpers.setLayoutContent(v.c1_2.m(modifier, spacing), composer2, 6)
    composer2.g(-483455358)
    val columnMeasurePolicy = v.n_2.a(v.d_2.d, s0.a_2.a_3.j, composer2, 0)
    composer2.g(-1323940314)
    val density2 = composer2.x(r0_2.e_4)
    val layoutDirection2 = composer2.x(r0_2.k_3)
    val viewConfiguration2 = composer2.x(r0_2.o_3)
    Objects.requireNonNull(constructor)
    val lambdaBuffer2 = l1.p_2.a(modifier)
    if (composer2.K() !is g0.d_2) {
        ComposeHelpers.reportInvalidApplier()
        throw NullPointerException()
    }
    composer2.y()
    if (composer2.p()) {
        composer2.A(setup)
    } else {
        composer2.s()
    }
    val composer8 = o1_2.a(composer2, composer2, "composer", constructor, composer2, columnMeasurePolicy, composer3, constructor, composer2, density2, composer4, constructor, composer2, layoutDirection2, composer5, constructor, composer2, viewConfiguration2, composer6, composer2, "composer", composer2)
    (lambdaBuffer2 as n0.b_2).I(composer8, composer2, 0)
    composer2.g(2058660585)
    changed3 = -1163856341
    composer2.g(changed3)
    val style = ThemeAccessor.typography.title
    // Bits of changed are shifted so the title's stability flags line up with the text call's
    // first parameter; the description below takes them from the next slot (shift 6).
    k4_2.c(title, v.c1_2.h(modifier, 0.0f, 1), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, style, composer2, ((changed shr 3) and 14) or 48, 0, 32764)
    val style2 = ThemeAccessor.typography.caption
    k4_2.c(description, v.c1_2.h(modifier, 0.0f, 1), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, style2, composer2, ((changed shr 6) and 14) or 48, 0, 32764)
    // Each start call above needs its matching end call in reverse order; a missing or extra one
    // breaks the composer's group structure.
    composer2.F()
    composer2.F()
    composer2.G()
    composer2.F()
    composer2.F()
    composer2.F()
    composer2.F()
    composer2.G()
    composer2.F()
    composer2.F()
    // Restart this composable with the same arguments on recomposition
    val endRestartGroup = composer2.N()
    endRestartGroup?.a { c, _ ->
        GettingStartedCard(painter, title, description, onClick, c, changed or 1)
    }
}

/**
 * Screen with a headline, a description, three help cards (controls, fit, audio) and a Done
 * button.
 */
fun GettingStartedScreen(
    fragment: ModalBottomFragment,
    analyticsLogger: AnalyticsLogger?,
    composer: g0.g_2,
    changed: Int
) {
    val composer2 = composer.u(-190216506)
    val lambda = g0.s_2.a_5
    // The context is read during composition so the click lambdas can resolve link strings later
    // without capturing the composer.
    val context: Context = composer2.x(a0_2.b_4)
    val modifier = s0.g_2.a_2.v
    val modifier2 = v.c1_2.g(modifier, 0.0f, 1)
    val modifier3 = androidx.activity.m_2.g(modifier2, ThemeAccessor.colorScheme.background, null, 2)
    val horizontalPadding = 32f
    // Vertical padding of 32 and horizontal padding of 20 are applied on top of the full-size
    // background.
    val padding = h9.w0_2.D(h9.w0_2.D(modifier3, 0.0f, horizontalPadding, 1), 20f, 0.0f, 2)
    composer2.g(-483455358)
    val arrangement = v.d_2.a
    val verticalArrangement = v.d_2.d
    val horizontalAlignment = s0.a_2.a_3.j
    val composer3 = v.n_2.a(verticalArrangement, horizontalAlignment, composer2, 0)
    composer2.g(-1323940314)
    val density = composer2.x(r0_2.e_4)
    val layoutDirection = composer2.x(r0_2.k_3)
    val viewConfiguration = composer2.x(r0_2.o_3)
    val constructor = n1.a_2.h
    Objects.requireNonNull(constructor)
    val composer4 = n1.a_2.a_3.b_4
    val lambdaBuffer = l1.p_2.a(padding)
    if (composer2.K() !is g0.d_2) {
        ComposeHelpers.reportInvalidApplier()
        throw NullPointerException()
    }
    composer2.y()
    if (composer2.p()) {
        composer2.A(composer4)
    } else {
        composer2.s()
    }
    c0.o_2.a(composer2, composer2, "composer", constructor)
    val composer5 = n1.a_2.a_3.e_4
    androidx.activity.m_2.w(composer2, composer3, composer5)
    Objects.requireNonNull(constructor)
    val composer6 = n1.a_2.a_3.d_4
    androidx.activity.m_2.w(composer2, density, composer6)
    Objects.requireNonNull(constructor)
    val composer7 = n1.a_2.a_3.f
    androidx.activity.m_2.w(composer2, layoutDirection, composer7)
    Objects.requireNonNull(constructor)
    val composer8 = n1.a_2.a_3.g
    val composer9 = c0.s_2.a(composer2, viewConfiguration, composer8, composer2, "composer", composer2)
    (lambdaBuffer as n0.b_2).I(composer9, composer2, 0)
    val format = FormatUtil.format(composer2, 2058660585, -1163856341, R.string.getting_started, composer2)
    val style = ThemeAccessor.typography.headline
    val modifier4 = v.c1_2.h(modifier, 0.0f, 1)
    val semantics = s.j0_2.b(modifier4, false, null, 3)
    val textAlign = d2.d_2(3)
    k4_2.c(format, semantics, 0L, 0L, null, null, null, 0L, null, textAlign, 0L, 0, false, 0, null, style, composer2, 0, 0, 32252)
    // Fixed 54 gap between the headline and the description.
    ComposeHelpers.setLayoutContent(v.c1_2.i(modifier, 54f), composer2, 6)
    val descriptionText = x0.f_2.a0(R.string.getting_started_description, composer2)
    val style2 = ThemeAccessor.typography.body
    val modifier5 = v.c1_2.h(modifier, 0.0f, 1)
    val composer10 = s.j0_2.b(modifier5, false, null, 3)
    k4_2.c(descriptionText, composer10, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, style2, composer2, 0, 0, 32764)
    val spacing = 16f
    // Cards in the column are spaced 16 apart; the same 16 is reused as the top padding of the
    // button row.
    val horizontalArrangement = v.d_2.g(spacing)
    // The card column gets an extra 32 of vertical padding inside the outer padding.
    val padding3 = h9.w0_2.D(modifier, 0.0f, horizontalPadding, 1)
    composer2.g(-483455358)
    val cardColumnPolicy = v.n_2.a(horizontalArrangement, horizontalAlignment, composer2, 6)
    composer2.g(-1323940314)
    val density3 = composer2.x(r0_2.e_4)
    val layoutDirection3 = composer2.x(r0_2.k_3)
    val viewConfiguration3 = composer2.x(r0_2.o_3)
    Objects.requireNonNull(constructor)
    val lambdaBuffer3 = l1.p_2.a(padding3)
    if (composer2.K() !is g0.d_2) {
        ComposeHelpers.reportInvalidApplier()
        throw NullPointerException()
    }
    composer2.y()
    if (composer2.p()) {
        composer2.A(composer4)
    } else {
        composer2.s()
    }
    val composer12 = o1_2.a(composer2, composer2, "composer", constructor, composer2, cardColumnPolicy, composer5, constructor, composer2, density3, composer6, constructor, composer2, layoutDirection3, composer7, constructor, composer2, viewConfiguration3, composer8, composer2, "composer", composer2)
    (lambdaBuffer3 as n0.b_2).I(composer12, composer2, 0)
    composer2.g(2058660585)
    composer2.g(-1163856341)
    val composer13 = x0.d_2.t(R.drawable.ic_control_getstarted, composer2, 0)
    val controlsTitle = x0.f_2.a0(R.string.controls, composer2)
    val controlsDescription = x0.f_2.a0(R.string.getting_started_controls_description, composer2)
    // Analytics runs only when a logger was passed in; the help link opens either way.
    val lambdaBuffer4: () -> Unit = {
        if (analyticsLogger != null) {
            PairSender.sendPair("selection", "Controls", analyticsLogger, "ADD_030_Getting_Started_Earbuds")
        }
        HelpLinkOpener.open(fragment, context.getString(R.string.earbud_control_link))
    }
    // changed is 8 for every card, so the card always treats its arguments as needing a recheck.
    GettingStartedCard(composer13, controlsTitle, controlsDescription, lambdaBuffer4, composer2, 8)
    val composer14 = x0.d_2.t(R.drawable.ic_fit_getstarted, composer2, 0)
    val fitTitle = x0.f_2.a0(R.string.fit, composer2)
    val fitDescription = x0.f_2.a0(R.string.getting_started_fit_description, composer2)
    val lambdaBuffer5: () -> Unit = {
        if (analyticsLogger != null) {
            PairSender.sendPair("selection", "Fit", analyticsLogger, "ADD_030_Getting_Started_Earbuds")
        }
        HelpLinkOpener.open(fragment, context.getString(R.string.earbud_fit_link))
    }
    GettingStartedCard(composer14, fitTitle, fitDescription, lambdaBuffer5, composer2, 8)
    val composer15 = x0.d_2.t(R.drawable.ic_audio_custom_getstarted, composer2, 0)
    val audioTitle = x0.f_2.a0(R.string.audio_customization, composer2)
    val audioDescription = x0.f_2.a0(R.string.getting_started_audio_customization_description, composer2)
    val lambdaBuffer6: () -> Unit = {
        if (analyticsLogger != null) {
            PairSender.sendPair("selection", "Sound", analyticsLogger, "ADD_030_Getting_Started_Earbuds")
        }
        HelpLinkOpener.open(fragment, context.getString(R.string.audio_customization_link))
    }
    GettingStartedCard(composer15, audioTitle, audioDescription, lambdaBuffer6, composer2, 8)
    val padding4 = h9.w0_2.F(
        modifier,
        0.0f, spacing,
        0.0f, 0.0f, 13
    )
    composer2.g(693286680)
    val buttonRowPolicy = v.w0_2.a(v.d_2.b, s0.a_2.a_3.g, composer2, 0)
    composer2.g(-1323940314)
    val density4 = composer2.x(r0_2.e_4)
    val layoutDirection4 = composer2.x(r0_2.k_3)
    val viewConfiguration4 = composer2.x(r0_2.o_3)
    Objects.requireNonNull(constructor)
    val lambdaBuffer7 = l1.p_2.a(padding4)
    if (composer2.K() !is g0.d_2) {
        ComposeHelpers.reportInvalidApplier()
        throw NullPointerException()
    }
    composer2.y()
    if (composer2.p()) {
        composer2.A(composer4)
    } else {
        composer2.s()
    }
    val composer16 = o1_2.a(composer2, composer2, "composer", constructor, composer2, buttonRowPolicy, composer5, constructor, composer2, density4, composer6, constructor, composer2, layoutDirection4, composer7, constructor, composer2, viewConfiguration4, composer8, composer2, "composer", composer2)
    (lambdaBuffer7 as n0.b_2).I(composer16, composer2, 0)
    val format2 = FormatUtil.format(composer2, 2058660585, -678309503, R.string.done, composer2)
    // Done logs the selection, then navigates to the device list with all three flags false.
    val onDone: () -> Unit = {
        if (analyticsLogger != null) {
            PairSender.sendPair("selection", "Done", analyticsLogger, "ADD_030_Getting_Started_Earbuds")
        }
        Objects.requireNonNull(DiscoveryHolder.Companion)
        Objects.requireNonNull(SetupFinalDirections.Companion)
        Objects.requireNonNull(MainNavigationDirections.Companion)
        val direction = MainNavigationDirections.ActionGlobalDevicelistFragment(false, false, false)
        Objects.requireNonNull(fragment)
        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(direction)
    }
    filledButton(format2, onDone, false, null, null, null, composer2, 0, 60)
    // The end calls close the button row, the card column and the outer column, in that order.
    composer2.F()
    composer2.F()
    composer2.G()
    composer2.F()
    composer2.F()

    composer2.F()

    composer2.F()
    composer2.G()
    composer2.F()

    composer2.F()
    composer2.F()
    composer2.F()
    composer2.G()
    composer2.F()
    composer2.F()
    // Recomposition restarts the screen with the same fragment and logger, with bit 1 set in
    // changed.
    val endRestartGroup = composer2.N()
    endRestartGroup?.a { c, _ ->
        GettingStartedScreen(fragment, analyticsLogger, c, changed or 1)
    }
}
