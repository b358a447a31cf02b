/*
 * Base for ConfirmPresetChangesFragment that adds Hilt field injection on top of
 * ModalBottomFragment. The first attach wraps the host context through FragmentComponentManager.
 * It then casts the lazily created component to ConfirmPresetChangesInjector and injects the
 * fragment, so the instance must be a ConfirmPresetChangesFragment. getContext, the layout
 * inflater and the default ViewModel factory all go through that wrapper or component, so views
 * and view models are built against the injected graph.
 */
package app.equalizer.preset;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.ModalBottomFragment;

import com.soldelor.oblalin.ui.equalizer.ConfirmPresetChangesFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltConfirmPresetChangesFragment extends ModalBottomFragment
    implements GeneratedComponentManager<Object> {

  /**
   * Guards the one-time creation of componentManager; because the field is volatile, threads can
   * skip the lock once it is set.
   */
  public final Object componentLock = new Object();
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
    if (super.getContext() == null && hiltContext == null) {
      return null;
    }
    ensureContext();
    return hiltContext;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A second attach is allowed only to the same activity the first wrapper was built on, because
    // ensureContext keeps that first wrapper.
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
    if (hiltContext == null) {
      hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  public void inject() {
    // The flag is set before the call, so when both attach overloads run, or an attach repeats,
    // injection still happens at most once.
    if (!injected) {
      injected = true;
      ((ConfirmPresetChangesInjector) (generatedComponent())).injectConfirmPresetChangesFragment((ConfirmPresetChangesFragment) (this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
