/*
 * Writes progress into the view model's gainFlow unchanged.
 */
package app.dashboard.compose

import com.soldelor.oblalin.ui.dashboard.ANCViewModel

fun setAncValueCoroutine(viewModel: ANCViewModel, progress: Float) {
    viewModel.gainFlow.value = progress
}
