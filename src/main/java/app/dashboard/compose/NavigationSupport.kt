/*
 * The private constructor and empty companion keep the class from being instantiated outside
 * itself.
 */
package app.dashboard.compose

class NavigationSupport private constructor() {

    companion object
}
