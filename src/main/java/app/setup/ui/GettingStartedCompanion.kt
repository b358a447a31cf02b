/*
 * Exposes only a companion object; the private constructor prevents creating instances.
 */
package app.setup.ui

class GettingStartedCompanion private constructor() {
    companion object
}
