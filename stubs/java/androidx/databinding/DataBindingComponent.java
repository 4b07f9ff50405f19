// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent), which no registry here serves.
package androidx.databinding;

/** Holds the binding adapters a layout needs; the project's layouts need none. */
public interface DataBindingComponent {
}
