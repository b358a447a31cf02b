package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The app's colours, read through [ThemeAccessor.colorScheme].
 */
@Immutable
data class AppColors(
    // A mid tone: white text (buttons) and dark text (a selected noise mode) both read on it,
    // and it reads as text on white.
    val primary: Color = Color(0xFF2C7BB6),
    val onPrimary: Color = Color.White,
    val secondary: Color = Color(0xFF5A5A5A),
    val accent: Color = Color(0xFF2E9E5B),
    val background: Color = Color.White,
    val onBackground: Color = Color(0xFF1A1A1A),
    val surface: Color = Color(0xFFF4F4F4),
    val onSurface: Color = Color(0xFF1A1A1A),
    val onSurfaceVariant: Color = Color(0xFF5A5A5A),
    val cardBackground: Color = Color(0xFFF4F4F4),
    val border: Color = Color(0xFFD6D6D6),
    val outline: Color = Color(0xFF1A1A1A),
    val underline: Color = Color(0xFF8A8A8A),
    val disabled: Color = Color(0xFFBDBDBD),
    val inactive: Color = Color(0xFF8A8A8A),
    val inactiveText: Color = Color(0xFF8A8A8A),
    val primaryText: Color = Color(0xFF1A1A1A),
    val secondaryText: Color = Color(0xFF5A5A5A),
    val subtleText: Color = Color(0xFF8A8A8A),
    val placeholderText: Color = Color(0xFF8A8A8A),
    val highlight: Color = Color(0xFF2E9E5B),
    val muted: Color = Color(0xFF8A8A8A),
    val thumb: Color = Color.White,
    val iconTint: Color = Color(0xFF1A1A1A),
    val scrim: Color = Color.Black,
    val badge: Color = Color(0xFFD93A3A),
    val indicator: Color = Color(0xFF2E9E5B),
    val error: Color = Color(0xFFD93A3A),
)

/**
 * The app's text styles, read through [ThemeAccessor.typography].
 */
@Immutable
data class AppTypography(
    val headline: TextStyle = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold, lineHeight = 30.sp),
    val title: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 20.sp),
    val titleSmall: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, lineHeight = 18.sp),
    val subtitle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 18.sp),
    val body: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 18.sp),
    val bodyLarge: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 20.sp),
    val bodyMedium: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 18.sp, color = Color(0xFF5A5A5A)),
    val label: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium, lineHeight = 16.sp),
    val labelMedium: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
    val caption: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, color = Color(0xFF5A5A5A)),
    val button: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
    val placeholder: TextStyle = TextStyle(fontSize = 14.sp, color = Color(0xFF8A8A8A)),
)

/**
 * The defaults let code read the theme even outside AppTheme. As static locals, a changed provided
 * value recomposes everything below, which suits values set once at the root.
 */
private val LocalAppColors = staticCompositionLocalOf { AppColors() }
private val LocalAppTypography = staticCompositionLocalOf { AppTypography() }

/**
 * The one way screens read the theme: `ThemeAccessor.colorScheme.x` and `ThemeAccessor.typography.x`.
 */
object ThemeAccessor {
    /**
     * These getters only read a composition local, so they can be called only from composable
     * code.
     */
    val colorScheme: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current

    /** [colorScheme] under the other name some screens read it by. */
    val colors: AppColors
        /**
         * The alias functions below carry JvmName because the property getters already take the
         * JVM names getColorScheme and getTypography.
         */
        @Composable @ReadOnlyComposable get() = colorScheme

    /** [colorScheme] under the name some screens call it by. */
    @Composable @ReadOnlyComposable @JvmName("currentColorScheme")
    fun getColorScheme(): AppColors = colorScheme

    /** [typography] under the name some screens call it by. */
    @Composable @ReadOnlyComposable @JvmName("currentTypography")
    fun getTypography(): AppTypography = typography
}

/**
 * The theme's values under the wrapper's name, as MaterialTheme pairs its composable with an object:
 * `AppTheme.colors.x`, `AppTheme.typography.x` read the same values as [ThemeAccessor].
 */
object AppTheme {
    /**
     * Reads the same locals as ThemeAccessor, so both objects always give the same values.
     */
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current
}

/**
 * Wraps a screen's content in the app theme; the Material components inside take its colours.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Always the default values; this theme has no dark or alternate palette.
    val colors = AppColors()
    val typography = AppTypography()
    CompositionLocalProvider(LocalAppColors provides colors, LocalAppTypography provides typography) {
        // Material components read MaterialTheme, not the app's locals, so the app colours are
        // mapped onto Material's light palette here. Surface takes the background colour and
        // secondary takes accent.
        MaterialTheme(
            colors = lightColors(
                primary = colors.primary,
                onPrimary = colors.onPrimary,
                secondary = colors.accent,
                background = colors.background,
                surface = colors.background,
                onSurface = colors.onSurface,
                error = colors.error,
            ),
            content = content,
        )
    }
}
