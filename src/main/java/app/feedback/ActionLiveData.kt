/*
 * Allows one subscriber at a time: each observer passed to f is wrapped in a ChainedObserver
 * together with this instance before registration.
 */
package app.feedback

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.y_2
import app.dashboard.compose.ChainedObserver

class ActionLiveData<T> : y_2<T>() {
    companion object {
        const val INITIAL_VERSION = 0
    }

    override fun f(owner: LifecycleOwner, observer: Observer<in T>) {
        // Rejects a second subscription while an observer is still registered
        if (b.y > 0) {
            throw Throwable("Only one observer at a time may subscribe to a ActionLiveData")
        }
        // The superclass receives the wrapper, not the caller's observer.
        super.f(owner, ChainedObserver(observer, this))
    }
}
