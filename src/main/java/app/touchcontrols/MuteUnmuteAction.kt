/*
 * Item-click handler: a click on index 0 navigates from phone controls to the mute/unmute screen,
 * while other indexes or a null navigator do nothing.
 */
package app.touchcontrols

import app.listitem.ListItem
import androidx.navigation.NavController

class MuteUnmuteAction(private val navigator: NavController?) : Function2<Int, ListItem, Unit> {

    override fun invoke(index: Int, item: ListItem) {
        if (index == 0) {
            PhoneControlsFragmentDirections.let {
                navigator?.navigate(
                    it.actionPhoneControlsFragmentToPhoneControlsMuteUnmuteFragment()
                )
            }
        }

    }

}
