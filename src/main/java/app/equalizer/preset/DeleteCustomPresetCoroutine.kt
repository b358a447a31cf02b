/*
 * Deletes a custom preset by name through the view model's DAO; run must be called from a
 * coroutine.
 */
package app.equalizer.preset

import com.soldelor.oblalin.ui.equalizer.EditPresetViewModel

class DeleteCustomPresetCoroutine(
    private val viewModel: EditPresetViewModel,
    private val presetName: String
) {
    suspend fun run() {
        viewModel.customPresetDao.delete(presetName)
    }
}
