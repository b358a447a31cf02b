/*
 * Sealed, so subclasses must share this package and module; the provider is stored here but never
 * invoked.
 */
package app.state

sealed class ValueProvider<T>(val provider: () -> T)
