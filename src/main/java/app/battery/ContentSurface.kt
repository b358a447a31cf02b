/*
 * Wraps caller content in a Material Surface with the given color and corner shape, and adds a
 * click handler to the modifier only when onClick is supplied.
 */
package app.battery

import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable

internal fun ContentSurface(modifier: Modifier = Modifier, color: Color, border: RoundedCornerShape = RoundedCornerShape(12), onClick: (() -> Unit)? = null, content: @Composable (() -> Unit)) {
    Surface(
        modifier = modifier
            .let { m -> if(onClick!=null){
                    // Remembering the wrapper keyed on onClick keeps the same lambda instance
                    // across recompositions until a different onClick arrives.
                    m.clickable(onClick = remember(onClick) { { onClick() } })
                }
                else{
                    m
                }
            },
        shape = border,
        color = color
    ) {
        content()
    }
}
