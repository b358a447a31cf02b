package androidx.databinding;

/**
 * The app's data-binding component, as the data-binding compiler generates it; the app has no
 * binding adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
