/*
 * Base fragment that gives its subclass an injection component and a context wrapper bound to that
 * component. Attaching creates the wrapper once from the host context and then injects the
 * fragment once, by casting itself to the selection fragment and the component to the interface
 * that declares its inject method.
 */
package app.touchcontrols;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.soldelor.oblalin.ui.touchcontrols.TouchControlsSelectionFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltTouchControlsBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Built once from the host context; getContext returns this instead of the raw context.
     */
    public ContextWrapper contextWrapper;
    public final Object componentLock;
    /**
     * Limits injection to one run, even though both onAttach overloads call inject.
     */
    public boolean injected;
    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager another thread has
     * fully set.
     */
    public volatile FragmentComponentManager componentManager;

    public HiltTouchControlsBaseFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    public HiltTouchControlsBaseFragment(int i5) {
        super(i5);
        
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        boolean checkState;
        // A first attach passes since the wrapper is still null; reattaching to a different
        // activity fails, because the kept wrapper would still refer to the old activity.
        if (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) {
            checkState = true;
        }
        else {
            checkState = false;
        }
        Preconditions.checkState(checkState, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeContext();
        this.inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initializeContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Wraps the inflater's context with this fragment, so views inflated here are tied to the
        // fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            Object obj = this.componentLock;
            synchronized (obj) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initializeContext() {
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
        }
    }

    public void inject() {
        if (!this.injected) {
            // Set ahead of the inject call, so the flag stays true even when that call throws.
            this.injected = true;
            ((TouchControlsSelectionFragmentComponent)this.generatedComponent()).injectTouchControlsSelectionFragment((TouchControlsSelectionFragment)this);
        }
    }

    @Override
    public Context getContext() {
        // Yields null only while unattached with no wrapper yet; once a wrapper exists it is
        // returned even after super.getContext() becomes null.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        this.initializeContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Routes default ViewModel creation through Hilt with the base factory as fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
