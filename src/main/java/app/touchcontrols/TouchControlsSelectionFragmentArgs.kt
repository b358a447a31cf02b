/*
 * Turns the touch-controls selection screen's navigation Bundle into a typed argument object,
 * reading "earbudPosition" and falling back to LEFT when the key is absent.
 */
package app.touchcontrols

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition
import java.io.Serializable

data class TouchControlsSelectionFragmentArgs(
    val earbudPosition: EarbudPosition = EarbudPosition.LEFT,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TouchControlsSelectionFragmentArgs {
            // The Bundle's class loader is set before reading, so that a Parcelable or
            // Serializable value can be rebuilt from this app's classes.
            bundle.classLoader = TouchControlsSelectionFragmentArgs::class.java.classLoader
            val earbudPosition =
                if (bundle.containsKey("earbudPosition")) {
                    // The value is read only if EarbudPosition's class is Parcelable or
                    // Serializable; otherwise a present key throws UnsupportedOperationException.
                    if (Parcelable::class.java.isAssignableFrom(EarbudPosition::class.java) ||
                        Serializable::class.java.isAssignableFrom(EarbudPosition::class.java)
                    ) {
                        // A key that is present but holds null throws IllegalArgumentException; it
                        // does not fall back to LEFT.
                        bundle.get("earbudPosition") as EarbudPosition?
                            ?: throw IllegalArgumentException(
                                "Argument \"earbudPosition\" is marked as non-null but was passed a null value.",
                            )
                    } else {
                        throw UnsupportedOperationException(
                            EarbudPosition::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.",
                        )
                    }
                } else {
                    // An absent key gives LEFT, the same default the constructor uses.
                    EarbudPosition.LEFT
                }
            return TouchControlsSelectionFragmentArgs(earbudPosition)
        }
    }
}
