// Stands in for the maker's miuix preference style contract (obfuscated name and members as the
// preferences implement them): two yes/no style answers a preference gives its miuix list.
package miuix.preference;

public interface l_2 {
    boolean a();

    boolean d();
}
