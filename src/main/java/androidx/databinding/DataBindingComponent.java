package androidx.databinding;

/**
 * Stands in for the interface that the data-binding compiler generates for an app. The bindings of this project
 * use no instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
