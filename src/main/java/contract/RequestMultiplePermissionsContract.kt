/*
 * Requests several permissions and reports each one as granted or not. getSynchronousResult
 * answers without an activity when the input is empty or every permission already passes the
 * check. Otherwise it returns null, and createIntent builds a request intent. parseResult then
 * reads that request's extras back into a permission-to-boolean map.
 */
package contract

import ad.f0_2
import ad.o_2
import ad.v_2
import ad.y_2
import android.app.Activity
import android.content.Context
import android.content.Intent
import u2.a_2

class RequestMultiplePermissionsContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: Context, input: Array<String>) = createRequestIntent(input)

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): ActivityResultContract.SynchronousResult<Map<String, Boolean>>? {
        if (input.isEmpty()) {
            // With no permissions to ask for, y_2.v is returned at once and no activity is
            // started.
            return SynchronousResult(y_2.v)
        }

        // all stops at the first permission that does not return PERMISSION_GRANTED.
        val allGranted = input.all {
            a_2.a(context, it) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }

        return if (allGranted) {
            // For example, ["CAMERA"] becomes {CAMERA=true}.
            SynchronousResult(input.associateWith { true })
        } else {
            // Null means at least one permission is missing, so the request intent must be
            // launched.
            null
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK) return y_2.v
        if (intent == null) return y_2.v
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")

        // If either array is missing, the reply cannot be paired, so y_2.v is returned.
        if (grantResults == null || permissions == null) return y_2.v

        // Grant codes become booleans: 0 (PERMISSION_GRANTED) maps to true, and any other code,
        // such as -1, maps to false.
        return f0_2.O(v_2.K0(o_2.l0(permissions), grantResults.map {
            it == android.content.pm.PackageManager.PERMISSION_GRANTED
        }))
    }

    /**
     * The extra key written here is the same one parseResult reads back.
     */
    companion object {
        /**
         * Create an intent that can be used to request permissions.
         *
         * @param input The required permissions that shall be requested.
         */
        fun createRequestIntent(input: Array<String>): Intent =
            Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }
}
