/*
 * Sets up Hilt for SetupNoDevicesFoundFragment: each attach first builds a context wrapper bound
 * to this fragment, then injects once through NoDevicesFoundEntryPoint. componentManager is built
 * lazily under componentLock, contextWrapper is cached and served by getContext(), and the
 * injected flag prevents a later attach from injecting again.
 */
package app.setup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.ModalBottomFragment;

import com.soldelor.oblalin.ui.setup.SetupNoDevicesFoundFragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Fragment with hilt support.
 */
public abstract class NoDevicesFoundFragmentBase extends ModalBottomFragment
    implements GeneratedComponentManager<Object> {

    /**
     * Created lazily in generatedComponent(); volatile so the double-checked read outside the lock sees a fully
     * built manager.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Held only while generatedComponent() first builds componentManager.
     */
    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper wrapper = contextWrapper;
        // Fails when a wrapper from an earlier attach resolves to another activity, so the
        // fragment cannot be re-attached to a new activity.
        Preconditions.checkState(
            wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained."
        );
        createContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        createContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The returned inflater uses a context wrapping the inflater's context and this fragment.
        return LayoutInflater
            .from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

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
        // Null only while there is no host context and no wrapper; a wrapper, once built, is
        // returned even after the host context is gone.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        createContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory creates its ViewModels and passes any others to the inherited factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void createContextWrapper() {
        // Takes super.getContext(), as getContext() here would call back into this method.
        if (contextWrapper == null) {
            //noinspection ConstantConditions
            contextWrapper = FragmentComponentManager.createContextWrapper(
                super.getContext(),
                this
            );
        }
    }

    /**
     * Inject dependencies to this fragment.
     * Only the first call has an effect.
     */
    public void inject() {
        if (!injected) {
            // Flag is set before the component call so the second attach overload, which also
            // calls inject(), does nothing; the cast to SetupNoDevicesFoundFragment fails for any
            // other subclass.
            injected = true;
            ((NoDevicesFoundEntryPoint) generatedComponent()).injectSetupNoDevicesFoundFragment(
                (SetupNoDevicesFoundFragment) this
            );
        }
    }
}
