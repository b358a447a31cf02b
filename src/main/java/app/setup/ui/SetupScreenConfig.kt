/*
 * A class that cannot be built outside itself, exposing only an empty companion object.
 */
package app.setup.ui

internal class SetupScreenConfig private constructor() {
    companion object
}
