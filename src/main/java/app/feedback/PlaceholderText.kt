package app.feedback

import androidx.compose.runtime.Composable

import font.FontWeight

import text.SpanFormat
import text.StyledString

data class PlaceholderText private constructor(
    val source: String,
    val placeholders: Map<String, PlaceholderEntry>
) {

    // Replaces every "{key}" in the source with the placeholder's text, styled and tagged with its key
    @Composable
    fun toAnnotatedString(): StyledString {
        var result: StyledString = StyledString(source)

        // Each pass re-splits the output of the previous one, so keys are applied in map insertion
        // order and text inserted earlier can be matched by a later key.
        for (key in placeholders.keys) {
            val partList: List<String> = result.split("{$key}")

            val childStyle: SpanFormat = placeholders[key]!!.getStyle()
            val tag = placeholders[key]!!.key

            val builder = StyledString.Builder()

            for (i in partList.indices) {
                builder.text.append(partList[i])
                // A tag range opens after every part, including the last, and the pop at the end
                // of each iteration closes it.
                if (tag != null) {
                    val rangeStart = builder.text.length
                    val range = StyledString.Builder.Range(tag, rangeStart, tag = tag)

                    builder.styleStack.add(range)
                    builder.annotations.add(range)
                }

                // A placeholder sits between every two parts; "a{k}b{k}" splits into three parts
                // and gets two styled insertions.
                if (i < partList.size - 1) {
                    val start = builder.text.length
                    val range = StyledString.Builder.Range(childStyle, start)
                    builder.styleStack.add(range)
                    builder.spanStyles.add(range)

                    placeholders[key]!!.baseText.let {
                        builder.append(it)
                    }

                    builder.pop()
                }
                builder.pop()

            }

            result = builder.toStyledString()
        }

        return result
    }

    open class PlaceholderEntry(
        var key: String? = null,
        var baseText: StyledString
    ) {

        @Composable
        open fun getStyle(): SpanFormat {
            return resolveStyle()
        }

        @Composable
        fun resolveStyle(): SpanFormat {
            val nextType = next?.getStyle() ?: SpanFormat()
            return nextType
        }

        var next: PlaceholderEntry? = null


        /**
         * Adds to the end of the chain, so entries keep the order they were appended in.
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
        fun addPlaceholder(text: String, content: StyledString): Builder {
            currentKey = text
            // A repeated key keeps its first content but still becomes the current key.
            placeholders.putIfAbsent(text, PlaceholderEntry(text, content))
            return this
        }

        // Appends a bold entry for the current placeholder to its style chain
        @Composable
        fun applyStyle(): Builder {

            // Does nothing until addPlaceholder has set a current key.
            if (currentKey != null && placeholders.containsKey(currentKey)) {

                val currentRoot = placeholders[currentKey]
                currentRoot?.let {

                    val changingValue = placeholders[currentKey]!!
                    val styledEntry =
                        ContentEntry(changingValue.baseText)
                    // The first two links are handled inline and deeper ones through append;
                    // either way the new entry goes to the end of the chain.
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
        fun build(): StyledString {
            val annotationClass = PlaceholderText(source, placeholders)
            return annotationClass.toAnnotatedString()
        }
    }


    class ContentEntry(content: StyledString) : PlaceholderEntry(baseText = content) {
        @Composable
        override fun getStyle(): SpanFormat {
            // Bold is merged with the rest of the chain's style, so several applyStyle calls on
            // one key nest entries without changing the result.
            return SpanFormat(fontWeight = FontWeight.Bold).merge(resolveStyle())
        }
    }
}
