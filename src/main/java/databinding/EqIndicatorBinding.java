/*
 * Exposes fifteen views of the equalizer layout as final fields, three per band for the 150, 400,
 * 1100, 3100 and 8000 bands: a frequency label, a gain label and a VerticalSeekBar. The concrete
 * subclass finds them with mapBindings and passes them in constructor order. That order groups by
 * view kind and then sorts band names as text, so 1100 comes before 150. Callers get an instance
 * only through inflate and then drive the bars and labels themselves, since the layout binds no
 * data.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.soldelor.oblalin.R;
import com.soldelor.oblalin.ui.custom.VerticalSeekBar;

/**
 * Binding of layout eq_indicator (the five-band equalizer): its views by id.
 */
public abstract class EqIndicatorBinding extends ViewDataBinding {
  /**
   * A band's gain label and seek bar share this field's numeric suffix.
   */
  @NonNull
  public final TextView frequencyText1100;

  @NonNull
  public final TextView frequencyText150;

  @NonNull
  public final TextView frequencyText3100;

  @NonNull
  public final TextView frequencyText400;

  @NonNull
  public final TextView frequencyText8000;

  @NonNull
  public final TextView gainText1100;

  @NonNull
  public final TextView gainText150;

  @NonNull
  public final TextView gainText3100;

  @NonNull
  public final TextView gainText400;

  @NonNull
  public final TextView gainText8000;

  /**
   * Each bar sits in the same band as the gain and frequency labels with its suffix.
   */
  @NonNull
  public final VerticalSeekBar seekBar1100;

  @NonNull
  public final VerticalSeekBar seekBar150;

  @NonNull
  public final VerticalSeekBar seekBar3100;

  @NonNull
  public final VerticalSeekBar seekBar400;

  @NonNull
  public final VerticalSeekBar seekBar8000;

  /**
   * Each argument goes to the field of the same name; a swapped pair of labels would still
   * compile, since all labels share the TextView type.
   */
  protected EqIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView frequencyText1100,
      TextView frequencyText150,
      TextView frequencyText3100,
      TextView frequencyText400,
      TextView frequencyText8000,
      TextView gainText1100,
      TextView gainText150,
      TextView gainText3100,
      TextView gainText400,
      TextView gainText8000,
      VerticalSeekBar seekBar1100,
      VerticalSeekBar seekBar150,
      VerticalSeekBar seekBar3100,
      VerticalSeekBar seekBar400,
      VerticalSeekBar seekBar8000) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frequencyText1100 = frequencyText1100;
    this.frequencyText150 = frequencyText150;
    this.frequencyText3100 = frequencyText3100;
    this.frequencyText400 = frequencyText400;
    this.frequencyText8000 = frequencyText8000;
    this.gainText1100 = gainText1100;
    this.gainText150 = gainText150;
    this.gainText3100 = gainText3100;
    this.gainText400 = gainText400;
    this.gainText8000 = gainText8000;
    this.seekBar1100 = seekBar1100;
    this.seekBar150 = seekBar150;
    this.seekBar3100 = seekBar3100;
    this.seekBar400 = seekBar400;
    this.seekBar8000 = seekBar8000;
  }

  @NonNull
  public static EqIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EqIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding registered for R.layout.eq_indicator.
    return ViewDataBinding.<EqIndicatorBinding>inflateInternal(inflater, R.layout.eq_indicator, root, attachToRoot, component);
  }
}
