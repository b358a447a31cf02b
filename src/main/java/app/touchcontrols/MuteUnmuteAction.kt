package app.touchcontrols

import app.listitem.ListItem
import app.navigation.BackCallback

/**
 * Click handler for the button-control list; only the first row navigates, and a null navigator
 * makes clicks do nothing.
 */
class MuteUnmuteAction(private val navigator: BackCallback?) : Function2<Int, ListItem, Unit> {

    override fun invoke(index: Int, item: ListItem) {
        if (index == 0) {
            TouchControlsDirections.let {
                navigator?.navigate(
                    it.actionPhoneControlsFragmentToPhoneControlsMuteUnmuteFragment()
                )
            }
        }

    }

}
