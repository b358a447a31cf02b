// Stand-in for the task manager of Qualcomm's GAIA client library (not served by any registry):
// one background thread for work, the main thread for everything the app observes.
package com.qualcomm.qti.gaiaclient.core.tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

class TaskManager internal constructor() {
    private val main = Handler(Looper.getMainLooper())
    private val background = Executors.newSingleThreadExecutor { Thread(it, "gaia-tasks").apply { isDaemon = true } }

    fun runInBackground(task: () -> Unit) = background.execute { task() }

    fun runOnMain(task: () -> Unit) {
        main.post { task() }
    }

    fun runOnMainDelayed(delayMs: Long, task: Runnable) {
        main.postDelayed(task, delayMs)
    }

    fun cancel(task: Runnable) = main.removeCallbacks(task)
}
