/*
 * Bundles a parameter string with a list index and a scroll offset.
 */
package app.dashboard.compose

data class KeyParams(val params: String = "", val index: Int, val scrollOffset: Int)
