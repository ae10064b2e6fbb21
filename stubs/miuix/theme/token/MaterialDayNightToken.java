// Stands in for the maker's miuix theme day/night token pair: the material look by day and by night.
package miuix.theme.token;

public class MaterialDayNightToken {
    public final MaterialToken day;
    public final MaterialToken night;

    public MaterialDayNightToken(MaterialToken day, MaterialToken night) {
        this.day = day;
        this.night = night;
    }

    /** Plain colours by day and by night. */
    public MaterialDayNightToken(int dayColor, int nightColor) {
        this(new MaterialToken(dayColor, dayColor, 0), new MaterialToken(nightColor, nightColor, 0));
    }
}
