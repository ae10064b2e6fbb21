// Stands in for the maker's material library shadow colours of the dark look.
package shadow;

public class DarkShadows {
    public static final int shadowColor = 0x33000000;
}
