/*
 * Plays a Lottie animation loaded from a raw resource. By default it uses a loading animation
 * repeated Int.MAX_VALUE times, so in practice it runs without end.
 */
package app.battery

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
internal fun LottieAnimation(
    modifier: Modifier = Modifier, iterations: Int = Int.MAX_VALUE, @RawRes
    rawResId:Int
    = com.soldelor.oblalin.R.raw.lottie_loading_animation,
    ) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawResId))
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = iterations
    )
    // Passing progress as a lambda means the animated state is read only when the animation asks
    // for it.
    com.airbnb.lottie.compose.LottieAnimation(
        composition,
        { progress },
        modifier
    )
}
