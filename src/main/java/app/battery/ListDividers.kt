/*
 * Treats index as a set of DividerStyle bit flags and draws one divider for each matching flag,
 * depending on itemCount versus totalItems - 1.
 */
package app.battery

import androidx.compose.runtime.Composable
import app.listitem.DividerStyle

@Composable
internal fun ListDividers(index:Int,itemCount:Int,totalItems:Int) {
    if((index and DividerStyle.DIVIDERS_MIDDLE.mask) == DividerStyle.DIVIDERS_MIDDLE.mask){
        // With totalItems 5, middle dividers appear for itemCount 0 to 3, and the end divider
        // appears only for 4.
        if(itemCount < totalItems - 1){
            Divider()
        }
    }
    if((index and DividerStyle.DIVIDERS_END.mask) == DividerStyle.DIVIDERS_END.mask){
        if(itemCount==totalItems -1){
            Divider()
        }
    }
}
