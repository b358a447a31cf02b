/*
 * Resolves a ViewModelStoreOwner for composables. An owner provided through localOwner wins;
 * otherwise the view tree is searched.
 */
package app.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

 object ViewModelStoreProvider {
    /**
     * Defaults to null through NullOwnerLambda, so reading it without a provider yields null and
     * triggers the fallback.
     */
    val localOwner: ProvidableCompositionLocal<ViewModelStoreOwner?> = compositionLocalOf(defaultFactory = NullOwnerLambda)
     // Falls back to the owner attached to the current view when none is provided
     @Composable
     fun provideOwner(): ViewModelStoreOwner? {
         val currentProvided = localOwner.current
         return currentProvided ?: LocalView.current.findViewTreeViewModelStoreOwner()
     }
 }
