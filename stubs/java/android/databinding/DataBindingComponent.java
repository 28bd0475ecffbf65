// Stand-in for android.databinding.DataBindingComponent, the interface data binding generates per app
// (the app's bindings use no binding adapters with instance methods, so it has no members).
package android.databinding;

public interface DataBindingComponent {
}
