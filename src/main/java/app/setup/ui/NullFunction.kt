/*
 * A function that ignores its argument and always returns null.
 */
package app.setup.ui

object NullFunction: (Any?) -> Any? {
    override fun invoke(item: Any?): Any? =
        null

}
