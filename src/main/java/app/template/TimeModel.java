package app.template;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import app.intent.IntentUtils2;

public class TimeModel {

    public String date;
    public String lunar;
    public String time;
    public String period;
    public String location;
    public String festival;
    public String iconUrl;
    public String week;
    public IntentUtils2.IntentSpec intent;
    public int type;

    public IntentUtils2.IntentSpec getIntent() {
        return intent;
    }


    public int getType() {
        return type;
    }

    /**
     * Date and week are always set; the other fields depend on the display type and stay null
     * otherwise.
     */
    public static TimeModel parse(Instruction<Template.Time> instruction) {
        Template.Time payload = instruction.getPayload();
        TimeModel model = new TimeModel();
        model.date = payload.getDate().c() ? payload.getDate().b() : "";
        model.week = payload.getWeek().c() ? payload.getWeek().b() : "";
        // 0: date display, 1: clock display
        model.type = payload.getType().getId() == 0 ? 0 : 1;
        if (model.type == 0) {

            model.festival = payload.getFestival().c() &&
                    !payload.getFestival().b().equals("") ?
                    payload.getFestival().b() : "";
            model.lunar = payload.getLunar().c() ? payload.getLunar().b() : "";
        } else if (model.type == 1) {
            model.time = payload.getTime().c() ? payload.getTime().b() : "";
            model.period = payload.getPeriod().c() ? payload.getPeriod().b() : "";
            model.location = payload.getLocation().c() ? payload.getLocation().b() : "";
            // A null first source is skipped, but its URL is copied as is and may itself be null.
            if (payload.getIcon().c() &&
                    payload.getIcon().b().getSources().size() > 0 &&
                    payload.getIcon().b().getSources().get(0) != null) {
                model.iconUrl = payload.getIcon().b().getSources().get(0).getUrl();
            }
        }

        // intent stays null unless the launcher carries an Android intent.
        if (payload.getLauncher().c() && payload.getLauncher().b().getIntent().c()) {
            model.intent = IntentUtils2.IntentSpec.fromAndroidIntent(payload.getLauncher().b().getIntent().b());
        }
        return model;
    }
}
