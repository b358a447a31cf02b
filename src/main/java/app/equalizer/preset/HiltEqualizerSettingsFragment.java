/*
 * Base for EqualizerSettingsFragment, a plain AndroidX Fragment, that performs Hilt field
 * injection when attached. On the first attach it wraps the host context through
 * FragmentComponentManager. It then casts the lazily created component to
 * EqualizerSettingsInjector and injects this fragment, so the instance must be an
 * EqualizerSettingsFragment. The wrapper backs getContext and the layout inflater, and view models
 * are created through the Hilt fragment factory.
 */
package app.equalizer.preset;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.soldelor.oblalin.ui.equalizer.EqualizerSettingsFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

abstract public class HiltEqualizerSettingsFragment extends Fragment implements GeneratedComponentManager<Object> {
    // Generated component reference
    public volatile FragmentComponentManager componentManager_;
    public final Object componentLock = new Object();

    // Context Wrapper for Hilt injection
    public ContextWrapper hiltContext;

    public boolean injected = false;

    public HiltEqualizerSettingsFragment() {
        super();
    }

    /**
     * Hands the layout resource id to Fragment, so the view is inflated from that layout.
     */
    public HiltEqualizerSettingsFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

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
        // Fails with the message below when the fragment is attached again to a different activity
        // than the one its stored wrapper belongs to.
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
        // Wrapping the inflater gives views inflated for this fragment the fragment's Hilt context
        // rather than only the activity's.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void ensureContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public void inject() {
        if (!injected) {
            // Set before injecting, so a repeated attach never runs injection a second time.
            injected = true;
            ((EqualizerSettingsInjector) generatedComponent()).injectEqualizerSettingsFragment((EqualizerSettingsFragment) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed to Hilt's fragment factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
