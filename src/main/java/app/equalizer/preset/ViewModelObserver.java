/*
 * Feeds observed values into a MusicProcessingViewModel, with the mode fixed at construction
 * choosing the value type. Mode 0 hands non-null EQData to an EqDataChangeBlock. Modes 1 to 3
 * build a fresh EqualizerState from the current one, replacing the EQ-present flag, the preset
 * list or the selected preset, and pass it to uiState. Every other mode forwards a Set to
 * onUserSetConfiguration.
 */
package app.equalizer.preset;

import androidx.lifecycle.Observer;

import app.db.entity.EQData;

import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.BandInfo;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSetType;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import presets.PresetCatalog;

public final class ViewModelObserver implements Observer<Object> {
    public final int mode;
    public final MusicProcessingViewModel viewModel;

    public ViewModelObserver(MusicProcessingViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object object) {
        switch (mode) {
            case 0: {
                MusicProcessingViewModel viewModel = this.viewModel;
                EQData data = (EQData) object;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // A null EQData is ignored, and nothing is created for it.
                if (data != null) {
                    md.j_2.z(d2.b_2.j(viewModel), null, 0, new EqDataChangeBlock(viewModel, data, null), 3, null);
                }
                return;
            }
            case 1: {
                MusicProcessingViewModel viewModel = this.viewModel;
                EQState state = (EQState) object;
                Objects.requireNonNull(viewModel);
                Intrinsics.stringPlus("onState ", state);
                EqualizerState current = viewModel.uiState.d();
                // When uiState yields no state yet, a default EqualizerState is built so that the
                // copy below has fields to read; cases 2 and 3 do the same.
                if (current == null) {
                    current = new EqualizerState(false, false, null, null, null, 31, null);
                }
                // eqPresent becomes true only for EQState.PRESENT; enabled, presets, preset and
                // bands carry over unchanged.
                EqualizerState updated = new EqualizerState(current.enabled, state == EQState.PRESENT,
                        current.presets, current.preset, current.bands);
                viewModel.uiState.m(updated);
                // Only NOT_PRESENT also notifies the view model, after the false flag has already
                // been handed to uiState.
                if (state == EQState.NOT_PRESENT) {
                    viewModel.handleEqNotPresent(true);
                }
                return;
            }
            case 2: {
                MusicProcessingViewModel viewModel = this.viewModel;
                List list = (List) object;
                EqualizerState current = viewModel.uiState.d();
                if (current == null) {
                    current = new EqualizerState(false, false, null, null, null, 31, null);
                }
                // Only the preset list is replaced; a null list throws at the iterator below,
                // before uiState receives the new state.
                EqualizerState updated = new EqualizerState(current.enabled, current.eqPresent, list,
                        current.preset, current.bands);
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Objects.toString(((PreSet) iterator.next()).type);
                }
                viewModel.uiState.m(updated);
                return;
            }
            case 3: {
                MusicProcessingViewModel viewModel = this.viewModel;
                PreSet preset = (PreSet) object;
                // A null PreSet throws at the type read below, before any state change.
                Objects.requireNonNull(viewModel);
                Objects.toString(preset.type);
                EqualizerState current = viewModel.uiState.d();
                if (current == null) {
                    current = new EqualizerState(false, false, null, null, null, 31, null);
                }
                if (preset.type == PreSetType.USER) {
                    // A user preset only replaces the selection when it is a different one.
                    PreSet selected = current.preset;
                    // Presets are compared by id, and a missing selection counts as different. For
                    // example, with selected id 3, an incoming id 3 changes nothing, while an
                    // incoming id 4 replaces the selection and leaves the bands as they are.
                    boolean samePreset = selected != null && selected.id == preset.id;
                    if (!samePreset) {
                        EqualizerState updated = new EqualizerState(current.enabled, current.eqPresent,
                                current.presets, preset, current.bands);
                        viewModel.uiState.m(updated);
                    }
                } else {
                    // Non-user presets always produce a new state that selects the preset; bands
                    // carry over unless the catalog marks the preset as immerse.
                    Set bands = current.bands;
                    PresetCatalog catalog = PresetCatalog.INSTANCE;
                    if (catalog.isImmerse(preset)) {
                        // Both presetName and selectedPresetName become IMMERSE, and bands are
                        // rebuilt from the catalog's IMMERSE list, or from the fallback when the
                        // catalog returns null.
                        viewModel.presetName.m("IMMERSE");
                        viewModel.selectedPresetName.m("IMMERSE");
                        List<BandInfo> list = catalog.getBands("IMMERSE");
                        bands = ad.v_2.I0(list == null ? ad.x_2.v : list);
                    }
                    EqualizerState updated = new EqualizerState(current.enabled, current.eqPresent,
                            current.presets, preset, bands);
                    viewModel.uiState.m(updated);
                }
                return;
            }
            default: {
                // Modes other than 0 to 3 pass the value straight through as a Set.
                viewModel.onUserSetConfiguration((Set) object);
                return;
            }
        }
    }
}
