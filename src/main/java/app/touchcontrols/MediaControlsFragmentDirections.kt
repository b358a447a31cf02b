/*
 * Builds the action from the media controls screen to the touch-control selection screen, carrying
 * which earbud is being set up; the left earbud is the default.
 */
package app.touchcontrols

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition
import com.soldelor.oblalin.R
import java.io.Serializable
import kotlin.Int
import kotlin.Suppress

public class MediaControlsFragmentDirections private constructor() {
  public data class ToTouchControlsSelectionAction(
    public val earbudPosition: EarbudPosition = EarbudPosition.LEFT,
  ) : NavDirections {
    public override val actionId: Int = R.id.toTouchControlsSelectionAction

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The position goes into the bundle as a Parcelable if EarbudPosition implements that,
        // else as a Serializable; if it is neither, the bundle is returned empty.
        if (Parcelable::class.java.isAssignableFrom(EarbudPosition::class.java)) {
          result.putParcelable("earbudPosition", this.earbudPosition as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EarbudPosition::class.java)) {
          result.putSerializable("earbudPosition", this.earbudPosition as Serializable)
        }
        return result
      }
  }

  public companion object {
    public fun toTouchControlsSelectionAction(earbudPosition: EarbudPosition = EarbudPosition.LEFT):
        NavDirections = ToTouchControlsSelectionAction(earbudPosition)
  }
}
