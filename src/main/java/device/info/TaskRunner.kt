package device.info

import com.qualcomm.qti.gaiaclient.core.GaiaClientService

/**
 * Runs device work, such as sending a request, off the caller's thread, on the GAIA library's
 * task thread.
 */
object TaskRunner {
    /**
     * Returns without waiting for the task, so any result must be passed back from inside the
     * task.
     */
    fun run(task: () -> Unit) = GaiaClientService.getTaskManager().runInBackground(task)
}
