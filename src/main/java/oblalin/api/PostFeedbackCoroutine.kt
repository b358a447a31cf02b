package oblalin.api

import io.swagger.client.models.Feedback

/**
 * Wrapper to deal with Coroutines for sending the feedback.
 */
class PostFeedbackCoroutine (val api: OblalinClientApi, val feedback: Feedback, val callback: (Feedback?, Exception?) -> Unit) {

    /**
     * Suspends until sendFeedback completes; the outcome is reported only through callback.
     */
    suspend operator fun invoke() {
        api.sendFeedback(feedback, callback)
    }

}
