// Stand-in for the request side of Qualcomm's GAIA client library (not served by any registry):
// own code, written from the project's calls. A request runs on the thread that executes it; its
// listener hears of progress, success and errors on the main thread.
package com.qualcomm.qti.gaiaclient.core.requests

import android.content.Context
import com.qualcomm.qti.gaiaclient.core.GaiaClientService

interface DeviceEventListeners<R, P, E> {
    fun onSuccess(result: R?)
    fun onProgress(progress: P?)
    fun onError(error: E?)
}

abstract class Request<R, P, E>(private val listener: DeviceEventListeners<R, P, E>?) {

    protected abstract fun execute(context: Context)

    protected open fun onCleanup() {}

    internal fun run(context: Context) = execute(context)

    fun complete(result: R?) {
        listener?.let { GaiaClientService.getTaskManager().runOnMain { it.onSuccess(result) } }
        onCleanup()
    }

    fun progress(progress: P?) {
        listener?.let { GaiaClientService.getTaskManager().runOnMain { it.onProgress(progress) } }
    }

    fun fail(error: E?) {
        listener?.let { GaiaClientService.getTaskManager().runOnMain { it.onError(error) } }
        onCleanup()
    }
}

class RequestManager internal constructor() {
    /** Set when its service is released: a request sent after that (from a timer, say) goes nowhere. */
    @Volatile internal var released = false

    fun sendRequest(context: Context, request: Request<*, *, *>) {
        if (!released) request.run(context)
    }

    /** [sendRequest] under the other names the app calls it by. */
    fun submit(context: Context, request: Request<*, *, *>) = sendRequest(context, request)

    fun send(context: Context, request: Request<*, *, *>) = sendRequest(context, request)
}
