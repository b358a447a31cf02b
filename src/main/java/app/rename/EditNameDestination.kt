/*
 * An uninstantiable class with only an empty companion object.
 */
package app.rename

class EditNameDestination private constructor() {
    companion object
}
