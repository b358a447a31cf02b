package app.listitem

/**
 * One row of a [app.checklist.ListItems] list: a title and an optional line below it.
 */
data class ListItem(val title: String, val description: String? = null)
