package app.listitem

/**
 * Where a list draws its dividers; the masks combine with `or`.
 */
enum class DividerStyle(val mask: Int) {
    /** A divider after every row but the last. */
    DIVIDERS_MIDDLE(1),

    /** A divider after the last row. */
    DIVIDERS_END(2),
}
