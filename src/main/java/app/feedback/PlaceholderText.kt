/*
 * Builds an AnnotatedString by replacing each "{id}" marker in a source string with that
 * placeholder's text, styled and tagged. The Builder registers placeholders in insertion order,
 * applyStyle appends bold ContentEntry links to the current placeholder's chain, and build passes
 * the map to toAnnotatedString. Each placeholder's SpanStyle comes from walking its chain through
 * getStyle and resolveStyle.
 */
package app.feedback

import androidx.compose.runtime.Composable

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

data class PlaceholderText private constructor(
    val source: String,
    val placeholders: Map<String, PlaceholderEntry>
) {

    // Replaces every "{key}" in the source with the placeholder's text, styled and tagged with its key
    @Composable
    fun toAnnotatedString(): AnnotatedString {
        var result: AnnotatedString = AnnotatedString(source)

        for (key in placeholders.keys) {
            // Splitting gives one more part than there are markers: "Hi {name}, {name}" yields
            // ["Hi ", ", ", ""], so the text is inserted twice; with no marker the text comes back
            // unchanged.
            val partList: List<String> = result.split("{$key}")

            val childStyle: SpanStyle = placeholders[key]!!.getStyle()
            val tag = placeholders[key]!!.key

            val builder = AnnotatedString.Builder()

            for (i in partList.indices) {
                builder.append(partList[i])
                // The annotation is pushed for each part and popped after that part and any
                // inserted text, with the key as both tag and value.
                if (tag != null) {
                    builder.pushStringAnnotation(tag, tag)
                }

                if (i < partList.size - 1) {
                    builder.pushStyle(childStyle)
                    builder.append(placeholders[key]!!.baseText)
                    builder.pop()
                }
                if (tag != null) {
                    builder.pop()
                }
            }

            result = builder.toAnnotatedString()
        }

        return result
    }

    open class PlaceholderEntry(
        var key: String? = null,
        var baseText: AnnotatedString
    ) {

        @Composable
        open fun getStyle(): SpanStyle {
            return resolveStyle()
        }

        @Composable
        fun resolveStyle(): SpanStyle {
            // With no next entry the root gives an empty SpanStyle; otherwise the style comes from
            // the rest of the chain.
            val nextType = next?.getStyle() ?: SpanStyle()
            return nextType
        }

        var next: PlaceholderEntry? = null


        /**
         * Recurses down to the tail, so entries keep the order in which they were appended.
         */
        fun append(entry: PlaceholderEntry) {
            if (next != null) {
                next!!.append(entry)
            } else {
                next = entry
            }
        }
    }

    data class Builder(
        var source: String = ""
    ) {


        var currentKey: String? = null

        val placeholders: MutableMap<String, PlaceholderEntry> = LinkedHashMap()


        @Composable
        fun addPlaceholder(id: String, content: AnnotatedString): Builder {
            currentKey = id
            // putIfAbsent keeps the first content for a repeated id, but currentKey still moves to
            // it, so a following applyStyle styles that first entry.
            placeholders.putIfAbsent(id, PlaceholderEntry(id, content))
            return this
        }

        // Appends a bold entry for the current placeholder to its style chain
        @Composable
        fun applyStyle(): Builder {

            if (currentKey != null && placeholders.containsKey(currentKey)) {

                val currentRoot = placeholders[currentKey]
                currentRoot?.let {

                    val changingValue = placeholders[currentKey]!!
                    val styledEntry =
                        ContentEntry(changingValue.baseText)
                    // Each of the three branches attaches the new entry at the end of the chain.
                    if (currentRoot.next != null) {
                        if (currentRoot.next!!.next != null) {
                            currentRoot.next!!.next!!.append(styledEntry)
                        } else {
                            currentRoot.next!!.next = styledEntry
                        }
                    } else {
                        currentRoot.next = styledEntry
                    }
                }
            }

            return this
        }

        @Composable
        fun build(): AnnotatedString {
            val annotationClass = PlaceholderText(source, placeholders)
            return annotationClass.toAnnotatedString()
        }
    }


    class ContentEntry(content: AnnotatedString) : PlaceholderEntry(baseText = content) {
        @Composable
        override fun getStyle(): SpanStyle {
            // In merge, non-null fields from later entries override bold; two chained
            // ContentEntries both resolve to bold.
            return SpanStyle(fontWeight = FontWeight.Bold).merge(resolveStyle())
        }
    }
}
