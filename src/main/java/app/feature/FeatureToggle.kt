package app.feature

import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Whether accessibility services are on, as Compose state: rows then act as one toggle node.
 * The application sets [accessibilityManager] and registers [accessibilityListener] at start.
 */
object FeatureToggle {
    var accessibilityManager: AccessibilityManager? = null

    /**
     * Starts false and changes only through the listener; it is not read from the manager at
     * start.
     */
    val state: MutableState<Boolean> = mutableStateOf(false)

    val accessibilityListener = AccessibilityManager.AccessibilityStateChangeListener { enabled ->
        state.value = enabled
    }

    /**
     * Reads the manager directly, and gives false when no manager has been set.
     */
    fun isEnabled(): Boolean = accessibilityManager?.isEnabled == true

    /**
     * Stops listening, at application end.
     */
    fun finalize() {
        accessibilityManager?.removeAccessibilityStateChangeListener(accessibilityListener)
        accessibilityManager = null
    }
}
