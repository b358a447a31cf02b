package names

/** The name field of a name sheet (the device name, a preset name). */
object NameInput {
    /** The field's sheet as the keyboard leaves it: [layoutOffset] pixels of the window are covered. */
    data class State(val layoutOffset: Int)
}
