// Stands in for the maker's miuix Fragment: the androidx Fragment.
package miuix.appcompat.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
