/*
 * Builds a new EqualizerView from a Context, serving as an AndroidView factory.
 */
package app.equalizer.preset

import android.content.Context
import app.ui.EqualizerView

object BandViewFactory : (Context) -> EqualizerView {
    override fun invoke(ctx: Context): EqualizerView {
        return EqualizerView(ctx)
    }
}
