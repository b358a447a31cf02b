/*
 * Formats a nullable string through a string template, so a null value becomes the text "null".
 */
package app.setup.ui

object DeviceNameFormatter: (String?) -> String {
    override fun invoke(value: String?): String =
        "$value"

}
