package app.consent;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.soldelor.oblalin.ui.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of MainActivity: injects it once, when its context becomes available (at the start
 * of onCreate, before the subclass body runs), through a lazily built activity component.
 * The concrete class must be a MainActivity, because inject() casts this to it.
 */
public abstract class HiltBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set once. It is only touched through the context listener, which runs on the main thread.
     */
    public boolean injected = false;

    public HiltBaseActivity() {
        super();
        // The listener is registered in the constructor so that it is in place before onCreate
        // makes the context available.
        initHiltInternal();
    }

    /**
     * The layout id goes to the activity base class, which sets it as the content view during
     * onCreate.
     */
    public HiltBaseActivity(int contentLayoutId) {
        super(contentLayoutId);
        initHiltInternal();
    }

    private void initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking; the volatile field keeps a half-built manager from being seen by
        // another thread.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Throws ClassCastException if the component is not a MainActivityInjector or this is not a
     * MainActivity.
     */
    public void inject() {
        if (!this.injected) {
            // The flag is set before injecting so the activity is injected at most once.
            this.injected = true;
            ((MainActivityInjector) generatedComponent()).injectMainActivity((MainActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed in, so view models that Hilt does not handle still get
        // created by it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
