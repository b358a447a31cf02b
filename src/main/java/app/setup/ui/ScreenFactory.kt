/*
 * Declares a class with no members that cannot be created.
 */
package app.setup.ui

class ScreenFactory private constructor() {

    companion object {



    }
}
