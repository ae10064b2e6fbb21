package com.xiaomi.voiceassistant.instruction.model;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.common.Instruction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SetTodoModel {
    public String todo;
    public RemindType remindType;
    public long remindTime;

    public long getRemindTime() {
        return remindTime;
    }

    public RemindType getRemindType() {
        return remindType;
    }

    public String getTodo() {
        return todo;
    }

    public final void parseRemindTime(String datetime) {
        // remindType must be set first; while it is null, this switch throws NullPointerException.
        // NO_SET has no case and changes nothing.
        switch (remindType) {
            case ACCURATE_TIME:
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                Date date = new Date();

                // Only offsets shaped +0N:00 are rewritten; others, such as -05:00 or +05:30,
                // reach the parser unchanged.
                try {
                    // The input already holds its time of day; "Z" only reads an offset without a
                    // colon, so "+08:00" becomes "+0800". On a parse failure remindTime becomes
                    // the current time.
                    date = inputDateFormat.parse(datetime.replaceAll("\\+0([0-9]){1}\\:00", "+0$100"));
                } catch (ParseException e) {
                    LogUtils.logError("SetTodoModel", "parse DATE type datetime error!", e);
                }
                if (date != null) this.remindTime = date.getTime();
                break;
            case DATE:
                // 遵循iso8601格式
                inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                date = new Date();

                try {
                    // With no time zone set, the date is read as midnight in the device's default
                    // zone. Text after the date is ignored, and a parse failure sets remindTime to
                    // the current time.
                    date = inputDateFormat.parse(datetime);
                } catch (ParseException e) {
                    LogUtils.logError("SetTodoModel", "parse iso8601 datetime error!", e);
                }
                if (date != null) this.remindTime = date.getTime();
                break;
        }
    }

    public final void resolveRemindType(String dateTime) {
        // dateTime must not be null; any colon, even one outside a time of day, selects
        // ACCURATE_TIME.
        if (dateTime.isEmpty()) {
            this.remindType = RemindType.NO_SET;
        } else {
            if (dateTime.contains(":")) {
                this.remindType = RemindType.ACCURATE_TIME;
            } else {
                this.remindType = RemindType.DATE;
            }
        }
    }

    public void setTodo(String todo) {
        this.todo = todo;
    }

    public static SetTodoModel fromInstruction(Instruction<Alerts.SetTODO> payload) {
        SetTodoModel setTodoModel = new SetTodoModel();
        Alerts.SetTODO data = payload.getPayload();
        String todo = data.getTodo();
        // An absent datetime becomes an empty string, which resolveRemindType maps to NO_SET.
        String datetime = (data.getDatetime().isPresent()) ? data.getDatetime().get() : "";
        setTodoModel.setTodo(todo);
        setTodoModel.resolveRemindType(datetime);
        setTodoModel.parseRemindTime(datetime);
        return setTodoModel;
    }

    public enum RemindType {
        NO_SET,
        DATE,
        ACCURATE_TIME
    }
}
