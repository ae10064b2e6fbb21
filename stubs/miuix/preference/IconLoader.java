// Stands in for the maker's miuix preference icon-loading contract; the preferences here load no
// icons of their own through it.
package miuix.preference;

public interface IconLoader {
}
