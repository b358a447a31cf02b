/*
 * Uninstantiable holder whose empty companion object serves as an extension receiver.
 */
package app.setup.ui

class SetupStartGfpDiscovery private constructor() {
    companion object {}
}
