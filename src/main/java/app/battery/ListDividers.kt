package app.battery

import androidx.compose.runtime.Composable
import divider.Dividers

/**
 * index is a bit mask: the middle flag draws a divider after every item but the last, and the end
 * flag only after the last.
 */
@Composable
internal fun ListDividers(index:Int,itemCount:Int,totalItems:Int) {
    if((index and Dividers.DIVIDERS_MIDDLE.mask) == Dividers.DIVIDERS_MIDDLE.mask){
        if(itemCount < totalItems - 1){
            Divider()
        }
    }
    if((index and Dividers.DIVIDERS_END.mask) == Dividers.DIVIDERS_END.mask){
        if(itemCount==totalItems -1){
            Divider()
        }
    }
}
