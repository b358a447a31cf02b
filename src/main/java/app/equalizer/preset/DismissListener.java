/*
 * Resets the view model's user-set draft whenever the dialog this listener is attached to is
 * dismissed, however the dismissal came about.
 */
package app.equalizer.preset;

import android.content.DialogInterface;

import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final MusicProcessingViewModel viewModel;

    public DismissListener(MusicProcessingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A listener built with a null view model fails here, before the reset is attempted.
        Intrinsics.checkNotNullParameter(viewModel, "$viewModel");
        viewModel.getUserSetDraft().reset();
    }
}
