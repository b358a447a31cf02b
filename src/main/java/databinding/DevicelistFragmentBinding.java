/*
 * Base binding for the device list screen: eight views of devicelist_fragment as final fields,
 * plus the bindable DeviceListViewModel. After inflate, callers reach the header, the scrolling
 * recycler, the status area and both footer buttons through these fields. The concrete subclass
 * implements setViewModel, and getViewModel returns the mViewModel field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.soldelor.oblalin.R;
import com.soldelor.oblalin.ui.devicelist.DeviceListViewModel;

public abstract class DevicelistFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton footerButton;

  @NonNull
  public final ConstraintLayout appHeader;

  @NonNull
  public final ImageView headerButton;

  @NonNull
  public final TextView deviceListHeader;

  @NonNull
  public final NestedScrollView deviceListScrollView;

  @NonNull
  public final RecyclerView deviceRecycler;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final MaterialButton footerSecondaryButton;

  @Bindable
  protected DeviceListViewModel mViewModel;

  /**
   * The fields are final, so each view is bound once here and cannot be swapped later.
   */
  protected DevicelistFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton footerButton, ConstraintLayout appHeader, ImageView headerButton,
      TextView deviceListHeader, NestedScrollView deviceListScrollView, RecyclerView deviceRecycler,
      ConstraintLayout statusLayout, MaterialButton footerSecondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerButton = footerButton;
    this.appHeader = appHeader;
    this.headerButton = headerButton;
    this.deviceListHeader = deviceListHeader;
    this.deviceListScrollView = deviceListScrollView;
    this.deviceRecycler = deviceRecycler;
    this.statusLayout = statusLayout;
    this.footerSecondaryButton = footerSecondaryButton;
  }

  /**
   * Implemented by the concrete binding for devicelist_fragment; null is accepted and clears the
   * view model.
   */
  public abstract void setViewModel(@Nullable DeviceListViewModel viewModel);

  @Nullable
  public DeviceListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DevicelistFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DevicelistFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete subclass registered for R.layout.devicelist_fragment, typed as this
    // base class.
    return ViewDataBinding.<DevicelistFragmentBinding>inflateInternal(inflater, R.layout.devicelist_fragment, root, attachToRoot, component);
  }
}
