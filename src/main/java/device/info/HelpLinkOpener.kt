package device.info

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Opens a help or shop web page in the browser.
 */
object HelpLinkOpener {
    fun open(fragment: Fragment, url: String) {
        // Throws ActivityNotFoundException when no app can open the link; nothing here catches it.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** [open] under the name some screens call it by. */
    fun openLink(fragment: Fragment, url: String) = open(fragment, url)
}
