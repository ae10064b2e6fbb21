/*
 * Parses a Time instruction into display strings for either a date card or a clock card, plus an
 * optional launch intent. parse fills date and week for both modes, then only the fields of the
 * chosen mode, so the other mode's fields stay null.
 */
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

    public static TimeModel parse(Instruction<Template.Time> instruction) {
        Template.Time payload = instruction.getPayload();
        TimeModel model = new TimeModel();
        model.date = payload.getDate().isPresent() ? payload.getDate().get() : "";
        model.week = payload.getWeek().isPresent() ? payload.getWeek().get() : "";
        // 0: date display, 1: clock display
        model.type = payload.getType().getId() == 0 ? 0 : 1;
        // Any type id other than 0 was collapsed to 1 above, so the else-if branch covers every
        // non-date case.
        if (model.type == 0) {

            // festival becomes "" when it is absent or an empty string.
            model.festival = payload.getFestival().isPresent() &&
                    !payload.getFestival().get().equals("") ?
                    payload.getFestival().get() : "";
            model.lunar = payload.getLunar().isPresent() ? payload.getLunar().get() : "";
        } else if (model.type == 1) {
            model.time = payload.getTime().isPresent() ? payload.getTime().get() : "";
            model.period = payload.getPeriod().isPresent() ? payload.getPeriod().get() : "";
            model.location = payload.getLocation().isPresent() ? payload.getLocation().get() : "";
            // iconUrl comes from the first icon source only and stays null when there is none.
            if (payload.getIcon().isPresent() &&
                    payload.getIcon().get().getSources().size() > 0 &&
                    payload.getIcon().get().getSources().get(0) != null) {
                model.iconUrl = payload.getIcon().get().getSources().get(0).getUrl();
            }
        }

        // intent stays null unless the launcher carries an Android intent, which
        // IntentSpec.fromAndroidIntent converts.
        if (payload.getLauncher().isPresent() && payload.getLauncher().get().getIntent().isPresent()) {
            model.intent = IntentUtils2.IntentSpec.fromAndroidIntent(payload.getLauncher().get().getIntent().get());
        }
        return model;
    }
}
