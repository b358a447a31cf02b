package app.consent;

import com.soldelor.oblalin.ui.TermsOfUseFragment;

/**
 * The fragment component implements this; HiltTermsOfUseFragment casts its component to it to inject the
 * fragment's fields once per instance.
 */
public interface TermsOfUseInjector {
    /**
     * Called at most once per fragment instance, from its first onAttach.
     */
    void injectTermsOfUseFragment(TermsOfUseFragment fragment);
}
