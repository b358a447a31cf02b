/*
 * Suspends while the state layer's alpha animates down to zero with the given spec.
 */
package ripple

import androidx.compose.animation.core.AnimationSpec

private class HandleInteractionFadeOut(
    private val stateLayer: StateLayer,
    private val animationSpec: AnimationSpec<Float>
) {
    suspend fun run() {
        stateLayer.animatable.animateTo(0f, animationSpec)
    }
}
