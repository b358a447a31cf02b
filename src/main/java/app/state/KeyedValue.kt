/*
 * A modifier element that carries a value together with the lazy key it belongs to.
 */
package app.state

import androidx.compose.ui.Modifier

interface KeyedValue<T>: Modifier.Element {
    val value:T
    val key:LazyValue<T>
}
