/*
 * A modifier element that acts on state through a Resolver when dispatched.
 */
package app.state

import androidx.compose.ui.Modifier

interface EventElement: Modifier.Element {
    fun dispatch(resolver: Resolver)
}
