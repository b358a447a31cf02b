/*
 * Base for UpdatePresetNameFragment that adds Hilt field injection to ModalBottomFragment. On the
 * first attach it wraps the host context through FragmentComponentManager. It then casts the
 * lazily built component to UpdatePresetNameInjector and injects the fragment, so the instance
 * must be an UpdatePresetNameFragment. From then on getContext and the layout inflater use the
 * wrapper, and the default ViewModel factory goes through DefaultViewModelFactories.
 */
package app.equalizer.preset;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.ModalBottomFragment;

import com.soldelor.oblalin.ui.equalizer.UpdatePresetNameFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltUpdatePresetNameFragment extends ModalBottomFragment
    implements GeneratedComponentManager<Object> {

  public final Object componentLock = new Object();
  /**
   * Built at most once inside componentLock; volatile, so the unlocked first check sees a fully
   * constructed manager.
   */
  public volatile FragmentComponentManager componentManager;
  public ContextWrapper hiltContext;
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null only while neither a base context nor a wrapper exists; after the first attach
    // the wrapper is always returned.
    if (super.getContext() == null && hiltContext == null) {
      return null;
    }
    ensureContext();
    return hiltContext;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = hiltContext;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void ensureContext() {
    // Only the first call wraps the base context; the activity check in onAttach(Activity) relies
    // on this.
    if (hiltContext == null) {
      hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((UpdatePresetNameInjector) (generatedComponent())).injectUpdatePresetNameFragment((UpdatePresetNameFragment) (this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
