/*
 * Binding for the dashboard_fragment layout: it holds final references to six of its views and
 * three bindable view model slots. Subclasses supply the three abstract setters, while the getters
 * return the protected fields. Both inflate overloads hand the layout id to ViewDataBinding, which
 * creates the binding and returns it as this type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soldelor.oblalin.R;
import com.soldelor.oblalin.ui.dashboard.ANCViewModel;
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel;
import com.soldelor.oblalin.ui.firmware.FirmwareUpdateViewModel;

public abstract class DashboardFragmentBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and marked NonNull, so callers use it
   * without a null check.
   */
  @NonNull
  public final ComposeView contentComposeView;

  @NonNull
  public final FrameLayout deviceCard;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final ComposeView scaffoldComposeView;

  @NonNull
  public final NestedScrollView scrollContainer;

  @Bindable
  protected DeviceDashboardViewModel mDeviceDashboardViewModel;

  @Bindable
  protected FirmwareUpdateViewModel mFirmwareUpdateViewModel;

  @Bindable
  protected ANCViewModel mAncViewModel;

  /**
   * The constructor stores only the view references; all three view models stay null until set.
   */
  protected DashboardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView contentComposeView, FrameLayout deviceCard, ImageView deviceIcon,
      MotionLayout motionLayout, ComposeView scaffoldComposeView, NestedScrollView scrollContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentComposeView = contentComposeView;
    this.deviceCard = deviceCard;
    this.deviceIcon = deviceIcon;
    this.motionLayout = motionLayout;
    this.scaffoldComposeView = scaffoldComposeView;
    this.scrollContainer = scrollContainer;
  }

  public abstract void setDeviceDashboardViewModel(@Nullable DeviceDashboardViewModel deviceDashboardViewModel);

  @Nullable
  public DeviceDashboardViewModel getDeviceDashboardViewModel() {
    return mDeviceDashboardViewModel;
  }

  public abstract void setFirmwareUpdateViewModel(@Nullable FirmwareUpdateViewModel firmwareUpdateViewModel);

  @Nullable
  public FirmwareUpdateViewModel getFirmwareUpdateViewModel() {
    return mFirmwareUpdateViewModel;
  }

  public abstract void setAncViewModel(@Nullable ANCViewModel ancViewModel);

  @Nullable
  public ANCViewModel getAncViewModel() {
    return mAncViewModel;
  }

  @NonNull
  public static DashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload passes the default binding component from DataBindingUtil; the four-argument
    // form it calls is deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot behaves as in LayoutInflater: when true, the inflated layout is added to root.
    return ViewDataBinding.<DashboardFragmentBinding>inflateInternal(inflater, R.layout.dashboard_fragment, root, attachToRoot, component);
  }
}
