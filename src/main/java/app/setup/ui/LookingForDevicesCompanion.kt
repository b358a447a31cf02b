/*
 * Declares only a companion object; its private constructor stops instantiation.
 */
package app.setup.ui

class LookingForDevicesCompanion private constructor() {
    companion object
}
