/*
 * Carries the diagnosis domain and data center zone read from a JSON object; fromJson leaves
 * either field null when its key is missing.
 */
package diagnosis;

import org.json.JSONObject;

public class DiagnosisConfig {

    public String dataCenterZone;
    public String diagnosisDomain;

    public static DiagnosisConfig fromJson(JSONObject jsonObject) {
        DiagnosisConfig ret = new DiagnosisConfig();
        ret.diagnosisDomain = jsonObject.optString("diagnosisDomain", null);
        ret.dataCenterZone = jsonObject.optString("dataCenterZone", null);
        return ret;
    }
}
