/*
 * Per-ripple state: the interaction now shown, a list of interactions, and an alpha Animatable
 * starting at 0 that the interaction animations drive.
 */
package ripple

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.State

class StateLayer(private val bounded: Boolean, private val states: State<RippleAlpha>) {
    var currentInteraction: Interaction? = null
    val animatable = Animatable(0f)
    val interactions = mutableListOf<Interaction>()

}
