package device.info

import android.content.Context
import android.location.LocationManager
import android.os.Build
import java.util.regex.Pattern

object DeviceInfo {

    /** This object, under the name its callers read it by. */
    val instance get() = this

    /** The application's context; OblalinApplication sets it at start-up, before init(). */
    var appContext: Context? = null

    /**
     * Start-up hook, called by OblalinApplication once appContext is set and its listeners are
     * subscribed. The helpers below read nothing else, so there is nothing more to set up.
     */
    fun init() {
    }

    /** Termination hook: drops the application's context. */
    fun exit() {
        appContext = null
    }

    /** Joins the bytes into a string, one character per byte. */
    fun ByteArray.toText(): String = joinToString("", transform = ByteToCharMapper)

    /** The same, called as `DeviceInfo.instance.toText(bytes)`. */
    @JvmName("textOf")
    fun toText(bytes: ByteArray): String = bytes.toText()

    /**
     * Returns the readable name of the device.
     */
    fun getDeviceName(): String {
        var manufacturer = Build.MANUFACTURER
        if (manufacturer.isNotEmpty()) {
            val first = manufacturer[0]
            val capitalized: String
            if (first.isLowerCase()) {
                val firstUpper = first.uppercase()
                capitalized =
                    if (firstUpper.length > 1) {
                        // This letter's uppercase form is two characters, and that form is kept
                        // whole.
                        if (first == 'ŉ') {
                            firstUpper
                        } else {
                            firstUpper[0] + firstUpper.substring(1).lowercase()
                        }
                    } else {
                        val upper = first.uppercase()
                        // Single-character case: the titlecase form is used.
                        if (firstUpper == upper) first.titlecase() else firstUpper
                    }
            } else {  // Not lowercase: kept as is
                capitalized = first.toString()
            }
            // Only the first character changes, so "acme" becomes "Acme".
            manufacturer = capitalized + manufacturer.substring(1)
        }

        val model = Build.MODEL
        // This case-sensitive check uses the capitalized name, so model "Acme X1" gives "Acme X1",
        // not "Acme Acme X1".
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }
    }


    /**
     * Returns the Android release version prefixed with "Android ".
     */
    fun getAndroidVersion(): String {
        return "Android ${Build.VERSION.RELEASE}"
    }

    /**
     * Returns the status of the device GPS.
     */
    fun isGpsEnabled(context: Context): Boolean? {
        val manager = context.getSystemService(LocationManager::class.java)

        // Null when the location service is unavailable.
        return manager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Normalizes a version name to three dot-separated parts, splitting
     * two-character parts into single characters. A leading version with
     * four parts is returned as matched.
     *
     * Examples:
     * ```
     * normalizeVersion("1.0.0-releaseCandidate1") returns "1.0.0"
     * normalizeVersion("1.0.8") returns "1.0.8"
     * normalizeVersion("8.1.8") returns "8.1.8"
     * ```
     */
    fun normalizeVersion(version: String): String {
        val versionName: String?
        val match = Pattern.compile("(^\\d+[\\.\\d+]*)").matcher(version)

        // A version that does not start with a digit leaves every part null.
        versionName = if (match.find()) {
            match.group()
        } else {
            null
        }

        val versionSplit = versionName?.split(".")
        // Four parts skip the two-character split.
        return if (versionSplit != null && versionSplit.size == 4) {
            match.group()
        } else {
            // Missing parts stay null and are joined as "null"
            val parts = arrayOfNulls<String>(3)
            versionSplit?.take(parts.size)?.forEachIndexed { index, part ->
                parts[index] = if (part.length == 2) part.toCharArray().joinToString(".") else part
            }
            parts.joinToString(".")
        }
    }
}
