/*
 * Reads the item at the index, which throws when the index is out of range, then returns null.
 */
package app.dashboard.compose

class ListItemLookupLambda(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
