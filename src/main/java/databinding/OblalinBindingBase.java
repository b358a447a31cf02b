/*
 * Base binding that exposes the five band views of eq_indicator_simplified as plain View fields,
 * set once in the constructor. Its single inflate overload loads the layout with DataBindingUtil's
 * default component and returns the concrete binding registered for it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.soldelor.oblalin.R;

/**
 * Binding of layout eq_indicator_simplified (the five small band bars): its views by id.
 */
public abstract class OblalinBindingBase extends ViewDataBinding {
  @NonNull
  public final View sb11KHz;

  @NonNull
  public final View sb150Hz;

  @NonNull
  public final View sb31KHz;

  @NonNull
  public final View sb400Hz;

  @NonNull
  public final View sb8KHz;

  /**
   * Each argument maps by name to its field; since they are typed only as View, any view class
   * fits.
   */
  protected OblalinBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View sb11KHz, View sb150Hz, View sb31KHz, View sb400Hz, View sb8KHz) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sb11KHz = sb11KHz;
    this.sb150Hz = sb150Hz;
    this.sb31KHz = sb31KHz;
    this.sb400Hz = sb400Hz;
    this.sb8KHz = sb8KHz;
  }

  @NonNull
  public static OblalinBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root.
    return ViewDataBinding.<OblalinBindingBase>inflateInternal(inflater, R.layout.eq_indicator_simplified, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
