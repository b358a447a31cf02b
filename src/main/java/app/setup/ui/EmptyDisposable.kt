/*
 * Supplies a DisposableEffectResult whose dispose call does nothing at all.
 */
package app.setup.ui

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
