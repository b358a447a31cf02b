package app.setup.ui

import androidx.compose.ui.platform.r0_2
import app.battery.LottieAnimation
import app.compose.util.ComposeHelpers
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R

import e0.k4_2

import java.util.Objects

/**
 * Shows the loading animation, a title and a search message in a centred column.
 */
fun LookingForDevices(composer: g0.g_2, changed: Int) {
    // Main composable for showing "Looking for devices..." UI
    val composer2 = composer.u(-476099775)
    val lambda = g0.s_2.a_5

    // When changed is zero and the composer allows skipping, the body is skipped and the last
    // output is kept.
    if (changed == 0 && composer2.z()) {
        composer2.f()
    } else {
        val modifier = s0.g_2.a_2.v
        // Only a vertical padding of 20 is applied; horizontal padding is zero.
        val padding = h9.w0_2.D(
            modifier,
            20f,
            0f,
            2
        )

        val horizontalAlignment = s0.a_2.a_3.k
        val arrangement = v.d_2.a
        val verticalArrangement = v.d_2.f
        composer2.g(-483455358)
        // 54 marks the arrangement and alignment arguments as static, so the measure policy is not
        // recomputed on recomposition.
        val columnMeasurePolicy = v.n_2.a(verticalArrangement, horizontalAlignment, composer2, 54)
        composer2.g(-1323940314)
        val density = composer2.x(r0_2.e_4)
        val layoutDirection = composer2.x(r0_2.k_3)
        val viewConfiguration = composer2.x(r0_2.o_3)

        val constructor = n1.a_2.h
        Objects.requireNonNull(constructor)
        val setup = n1.a_2.a_3.b_4
        val lambdaBuffer = l1.p_2.a(padding)
        if (composer2.K() !is g0.d_2) {
            ComposeHelpers.reportInvalidApplier()
            throw NullPointerException()
        }
        // Emit the column node and apply its measure policy and locals
        composer2.y()
        if (composer2.p()) {
            composer2.A(setup)
        } else {
            composer2.s()
        }
        c0.o_2.a(composer2, composer2, "composer", constructor)
        androidx.activity.m_2.w(composer2, columnMeasurePolicy, n1.a_2.a_3.e_4)
        Objects.requireNonNull(constructor)
        androidx.activity.m_2.w(composer2, density, n1.a_2.a_3.d_4)
        Objects.requireNonNull(constructor)
        androidx.activity.m_2.w(composer2, layoutDirection, n1.a_2.a_3.f)
        Objects.requireNonNull(constructor)
        val content = c0.s_2.a(composer2, viewConfiguration, n1.a_2.a_3.g, composer2, "composer", composer2)
        (lambdaBuffer as n0.b_2).I(content, composer2, 0)

        // The content groups opened here are closed together by the single end call after the
        // message text.
        composer2.g(2058660585)
        composer2.g(-1163856341)

        // The loading animation is sized to 80 in both directions.
        LottieAnimation.play(
            v.c1_2.j(modifier, 80f),
            0,
            R.raw.lottie_loading_animation,
            composer2,
            6,
            2
        )

        // The same 32 gap sits between the animation and the title and between the title and the
        // message.
        val spacing = 32f
        ComposeHelpers.setLayoutContent(v.c1_2.i(modifier, spacing), composer2, 6)

        val title = x0.f_2.a0(R.string.looking_for_devices, composer2)
        val style = ThemeAccessor.typography.title
        k4_2.c(
            title,
            s.j0_2.b(modifier, false, null, 3),
            0L, 0L, null, null, null, 0L, null, d2.d_2(3), 0L, 0, false, 0, null,
            style,
            composer2,
            0,
            0,
            32252
        )

        ComposeHelpers.setLayoutContent(v.c1_2.i(modifier, spacing), composer2, 6)

        val message = x0.f_2.a0(R.string.setup_devices_searching_or_notfound_message, composer2)
        val style2 = ThemeAccessor.typography.body
        k4_2.c(
            message,
            s.j0_2.b(modifier, false, null, 3),
            0L, 0L, null, null, null, 0L, null, d2.d_2(3), 0L, 0, false, 0, null,
            style2,
            composer2,
            0,
            0,
            32252
        )

        e0.d_2.a(composer2)
    }

    // The restart runs whether or not the body was skipped, so later recomposition still reaches
    // this function.
    composer2.N()?.a { c, _ ->
        LookingForDevices(c, changed or 1)
    }
}
