/*
 * Reads the showFeedback navigation argument out of a Bundle into an AppInfoFragmentArgs value,
 * and falls back to false when the key is missing, the same as the constructor default.
 */
package app.consent

data class AppInfoFragmentArgs(val showFeedback: kotlin.Boolean = false) : androidx.navigation.NavArgs {
  companion object {
    @kotlin.jvm.JvmStatic
    fun fromBundle(bundle: android.os.Bundle): AppInfoFragmentArgs {
      bundle.setClassLoader(AppInfoFragmentArgs::class.java.classLoader)
      val __showFeedback : kotlin.Boolean
      if (bundle.containsKey("showFeedback")) {
        __showFeedback = bundle.getBoolean("showFeedback")
      } else {
        __showFeedback = false
      }
      return AppInfoFragmentArgs(__showFeedback)
    }
  }
}
