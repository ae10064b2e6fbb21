// Stands in for the maker's material library shadow colours of the light look.
package shadow;

public class LightShadows {
    public static final int shadowColor = 0x1A000000;
}
