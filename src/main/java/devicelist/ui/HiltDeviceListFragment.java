/*
 * Hilt base for DeviceListFragment. On attach it builds a Hilt ContextWrapper around the host
 * context and injects the fragment once, through the lazily created FragmentComponentManager cast
 * to DeviceListFragmentInjector. getContext and the layout inflater hand out Hilt-wrapped
 * contexts, and the default ViewModel factory is Hilt's wrapper around the normal one.
 */
package devicelist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.soldelor.oblalin.ui.devicelist.DeviceListFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltDeviceListFragment extends Fragment implements GeneratedComponentManager {
	/**
	 * Both onAttach overloads can run during one attach; this flag limits injection to the first
	 * of them.
	 */
	public boolean injected;
	/**
	 * volatile so the double-checked locking in generatedComponent never exposes a half-built
	 * manager to another thread.
	 */
	public volatile FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	public ContextWrapper contextWrapper;

	public HiltDeviceListFragment(int layoutId) {
		super(layoutId);
		injected = false;
	}

	public HiltDeviceListFragment() {
		super();
		injected = false;
	}

	@Override // androidx.fragment.app.Fragment
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// A fragment re-attached to a different Activity fails here with IllegalStateException; a
		// first attach has no wrapper yet and passes.
		Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureContextWrapper();
		inject();
	}

	@Override // androidx.fragment.app.Fragment
	public void onAttach(Context context) {
		super.onAttach(context);
		ensureContextWrapper();
		inject();
	}

	@Override // androidx.fragment.app.Fragment
	public LayoutInflater onGetLayoutInflater(Bundle bundle) {
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
	}

	@Override // dagger.hilt.internal.GeneratedComponentManager
	public final Object generatedComponent() {
		if (this.componentManager == null) {
			synchronized (this.componentLock) {
				if (this.componentManager == null) {
					this.componentManager = new FragmentComponentManager(this);
				}
			}
		}
		return this.componentManager.generatedComponent();
	}

	public final void ensureContextWrapper() {
		if (this.contextWrapper == null) {
			// Wraps super.getContext() because this class's own getContext would call back into
			// this method.
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
		}
	}

	public void inject() {
		if (!this.injected) {
			// Set before injecting, so a nested inject() call during injection returns at once.
			this.injected = true;
			((DeviceListFragmentInjector) generatedComponent()).injectDeviceListFragment((DeviceListFragment) this);
		}
	}

	@Override // androidx.fragment.app.Fragment, android.content.ComponentCallbacks
	public Context getContext() {
		// Null only before the first attach; once the wrapper exists it is returned even when the
		// fragment has no host.
		if (super.getContext() == null && this.contextWrapper == null) {
			return null;
		}
		ensureContextWrapper();
		return this.contextWrapper;
	}

	@Override // androidx.fragment.app.Fragment, androidx.lifecycle.HasDefaultViewModelProviderFactory
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
