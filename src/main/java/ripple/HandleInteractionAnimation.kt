/*
 * Suspends while the state layer's alpha animates from its current value to targetAlpha with the
 * given spec.
 */
package ripple

import androidx.compose.animation.core.AnimationSpec

private class HandleInteractionAnimation(
    private val stateLayer: StateLayer,
    private val targetAlpha: Float,
    private val animationSpec: AnimationSpec<Float>
) {
    suspend fun run() {
        stateLayer.animatable.animateTo(targetAlpha, animationSpec)
    }
}
