/*
 * Turns a ValueProvider into its value, with the type carried through T.
 */
package app.state

interface Resolver {
    fun <T> resolve(provider: ValueProvider<T>): T
}
