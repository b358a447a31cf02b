package app.accessibility

/** Spoken labels of the dashboard's texts. */
object AccessibilityLabels {
    /** The device's name as a heading is read: the name itself, or nothing for an empty one. */
    fun forName(name: String): String = name.trim()
}
