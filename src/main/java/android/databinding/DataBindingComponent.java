package android.databinding;

/**
 * Generated into each app by data binding 1.x (library-1.3.1.aar does not ship it). It would carry
 * one getter per class with instance @BindingAdapter methods; this app's adapters are all static
 * (ColorBindingAdapter and the library's adapters), so it has none.
 */
public interface DataBindingComponent {
}
