/*
 * Factory that always returns null, used as a composition-local default.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

object NullOwnerLambda : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? = null
}
