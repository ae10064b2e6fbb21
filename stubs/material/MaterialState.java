// Stands in for the maker's material library state: a day/night token pair resolved for the current mode.
package material;

import miuix.theme.token.MaterialDayNightToken;
import miuix.theme.token.MaterialToken;

public class MaterialState {
    private final MaterialDayNightToken token;

    private MaterialState(MaterialDayNightToken token) {
        this.token = token;
    }

    public static MaterialState create(MaterialDayNightToken token) {
        return new MaterialState(token);
    }

    public MaterialToken resolve(boolean dark) {
        return dark ? token.night : token.day;
    }
}
