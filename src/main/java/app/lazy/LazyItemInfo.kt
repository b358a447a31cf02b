package app.lazy

/**
 * One row of a selectable list: its text. Rows compare by text, so a row rebuilt on recomposition
 * still matches the selected one.
 */
data class LazyItemInfo(val text: String)
