/*
 * Base for EqualizerFragment, a plain AndroidX Fragment, that performs Hilt field injection when
 * attached. On attach it wraps the host context with FragmentComponentManager. It then asks the
 * lazily built component, cast to EqualizerInjector, to inject this fragment, so the instance must
 * be an EqualizerFragment. The wrapper then backs getContext and the layout inflater. The default
 * ViewModel factory is routed through DefaultViewModelFactories, with the superclass factory as
 * its delegate.
 */
package app.equalizer.preset;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.soldelor.oblalin.ui.equalizer.EqualizerFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

abstract public class HiltEqualizerFragment extends Fragment implements GeneratedComponentManager<Object> {
    // Generated component reference
    public volatile FragmentComponentManager componentManager_;
    public final Object componentLock = new Object();

    // Context Wrapper for Hilt injection
    public ContextWrapper hiltContext;

    public boolean injected = false;

    public HiltEqualizerFragment() {
        super();
    }

    /**
     * Passes a layout resource id to Fragment, so the fragment's view is inflated from that
     * layout.
     */
    public HiltEqualizerFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Double-checked locking: only the first caller inside componentLock creates the manager, and
     * every later call reuses it.
     */
    @Override
    public final Object generatedComponent() {
        if (componentManager_ == null) {
            synchronized (componentLock) {
                if (componentManager_ == null) {
                    componentManager_ = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager_.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only before any attach; once the wrapper exists it is returned even if the
        // base context has gone.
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
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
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
        // Wraps the base context only once, and later attaches keep that first wrapper; this is
        // why onAttach(Activity) checks that the activity matches.
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((EqualizerInjector) generatedComponent()).injectEqualizerFragment((EqualizerFragment) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
