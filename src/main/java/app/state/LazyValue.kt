/*
 * The only ValueProvider subclass shown; it just passes its provider through.
 */
package app.state

class LazyValue<T>(provider: () -> T): ValueProvider<T>(provider)
