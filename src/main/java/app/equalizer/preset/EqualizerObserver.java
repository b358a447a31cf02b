/*
 * Reacts to an observed value on behalf of an EqualizerFragment, with the mode fixed at
 * construction deciding how the value is read. In mode 0 the value is a Boolean: true opens the
 * not-streaming dialog through EqualizerDialogs, built from the fragment's context, its music view
 * model and a localized message, and false does nothing. Every other mode treats the value as
 * MusicProcessingViewData.
 */
package app.equalizer.preset;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.soldelor.oblalin.R;
import com.soldelor.oblalin.ui.equalizer.EqualizerFragment;
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class EqualizerObserver implements Observer<Object> {
    public final int mode;
    public final EqualizerFragment fragment;

    public EqualizerObserver(EqualizerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        switch (mode) {
            case 0: {
                // The cast and the null check below mean a mode-0 observer must receive a non-null
                // Boolean, otherwise it throws.
                Boolean bool = (Boolean) object;
                int defaultValue = EqualizerFragment.DEFAULT_MAX_BAND_COUNT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                if (bool.booleanValue()) {
                    EqualizerDialogs equalizerDialogs = EqualizerDialogs.INSTANCE;
                    Context context = fragment.getContext();
                    // The fragment must be attached when true arrives: a null context fails here,
                    // before any dialog is built.
                    Intrinsics.checkNotNull(context);
                    MusicProcessingViewModel viewModel = fragment.getMusicViewModel();
                    Context context2 = fragment.getContext();
                    Intrinsics.checkNotNull(context2);
                    String string = context2.getString(R.string.not_streaming_audio_eq_message);
                    Intrinsics.checkNotNullExpressionValue(string, "context!!.getString(R.st…reaming_audio_eq_message)");
                    equalizerDialogs.showNotStreamingDialog(context, viewModel, string);
                }
                return;
            }
            default: {
                MusicProcessingViewData state = (MusicProcessingViewData) object;
                int defaultValue = EqualizerFragment.DEFAULT_MAX_BAND_COUNT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                return;
            }
        }
    }
}
