/*
 * Hilt base for RemoveDeviceDLFragment, a ModalBottomFragment. Attaching wraps the host context
 * for Hilt and injects once via RemoveDeviceDLFragmentInjector, on a component manager made lazily
 * under componentLock. Context, layout inflation and the default ViewModel factory all go through
 * Hilt wrappers.
 */
package devicelist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soldelor.oblalin.ui.devicelist.RemoveDeviceDLFragment;

import app.ui.ModalBottomFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltRemoveDeviceDLFragment extends ModalBottomFragment implements GeneratedComponentManager {
	/**
	 * Guards against a second injection when onAttach(Context) and onAttach(Activity) both fire.
	 */
	public boolean injected;
	/**
	 * Read outside the lock in generatedComponent, so it must stay volatile for the double check
	 * to be sound.
	 */
	public volatile FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	public ContextWrapper contextWrapper;

	public HiltRemoveDeviceDLFragment() {
		super();
		injected = false;
	}

	@Override // androidx.fragment.app.Fragment
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// Passes on first attach (no wrapper yet) or when the wrapper's Activity is this one;
		// otherwise it throws IllegalStateException.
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
		// Inflated views get a Hilt wrapper around the parent inflater's context.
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

	@Override // androidx.fragment.app.Fragment, android.content.ComponentCallbacks
	public Context getContext() {
		// Returns null until something creates the wrapper; after that the cached wrapper is
		// returned.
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

	public final void ensureContextWrapper() {
		if (this.contextWrapper == null) {
			// super.getContext() is used because calling the override would loop back into this
			// method.
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
		}
	}

	public void inject() {
		if (!this.injected) {
			// Flag first, then inject, so re-entry cannot inject twice.
			this.injected = true;
			((RemoveDeviceDLFragmentInjector) generatedComponent()).injectRemoveDeviceDLFragment((RemoveDeviceDLFragment) this);
		}
	}
}
