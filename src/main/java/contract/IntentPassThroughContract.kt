/*
 * Launches an intent the caller has already built and hands back its raw result code and data.
 */
package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class IntentPassThroughContract : ActivityResultContract<Intent, ActivityResult>() {
    /**
     * The input intent is launched unchanged.
     */
    override fun createIntent(context: Context, input: Intent) = input

    /**
     * Nothing is parsed: the code and data are wrapped as received.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
}
