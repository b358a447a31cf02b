package device.info

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own settings store. The boolean under storedFlagKey is read by
 * MainActivityViewModel.hasStoredFlag().
 */
class OblalinStorage(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("oblalin_storage", Context.MODE_PRIVATE)

    val storedFlagKey = "stored_flag"
}
