package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import optional.Optional;

public class Alerts {

    public enum AlertType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ALARM(0),
        TIMER(1),
        REMINDER(2);

        private int id;

        AlertType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum AlertStatus {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        OFF(0),
        ON(1),
        SUSPEND(2);

        private int id;

        AlertStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum AlertCircleType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ONCE(0),
        EVERYDAY(1),
        WORKDAY(2),
        HOLIDAY(3),
        WEEKEND(4),
        WEEKLY(5),
        MONDAY_TO_FRIDAY(6),
        MONTHLY(7),
        YEARLY(8);

        private int id;

        AlertCircleType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum RemindType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ALARM(0);

        private int id;

        RemindType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ExamItemType {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        ExamItemType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static class Ringtone {
        private Optional<String> uri = Optional.empty();

        public Ringtone() {
        }

        public Optional<String> getUri() {
            return uri;
        }
    }

    public static class ReminderParam {
        private Optional<Boolean> all_day = Optional.empty();
        private Optional<String> circle_rule = Optional.empty();
        private Optional<String> event_location = Optional.empty();
        private Optional<String> end_datetime = Optional.empty();

        public ReminderParam() {
        }

        public ReminderParam setAllDay(boolean allDay) {
            this.all_day = Optional.ofNullable(allDay);
            return this;
        }

        public ReminderParam setCircleRule(String circleRule) {
            this.circle_rule = Optional.ofNullable(circleRule);
            return this;
        }

        public ReminderParam setEventLocation(String eventLocation) {
            this.event_location = Optional.ofNullable(eventLocation);
            return this;
        }

        public ReminderParam setEndDatetime(String endDatetime) {
            this.end_datetime = Optional.ofNullable(endDatetime);
            return this;
        }
    }

    /**
     * An alarm, timer or reminder set on the device.
     */
    public static class AlertItem {
        @Required
        private String id;
        @Required
        private AlertType type;
        @Required
        private String datetime;
        private Optional<AlertStatus> status = Optional.empty();
        private Optional<AlertCircleType> circle = Optional.empty();
        private Optional<String> circle_extra = Optional.empty();
        private Optional<String> event = Optional.empty();
        private Optional<String> disable_datetime = Optional.empty();
        private Optional<String> offset = Optional.empty();
        private Optional<Long> offset_remained = Optional.empty();
        private Optional<ReminderParam> reminder_param = Optional.empty();

        public AlertItem() {
        }

        @Required
        public AlertItem setId(String id) {
            this.id = id;
            return this;
        }

        @Required
        public AlertItem setType(AlertType type) {
            this.type = type;
            return this;
        }

        @Required
        public AlertItem setDatetime(String datetime) {
            this.datetime = datetime;
            return this;
        }

        public AlertItem setStatus(AlertStatus status) {
            this.status = Optional.ofNullable(status);
            return this;
        }

        public AlertItem setCircle(AlertCircleType circle) {
            this.circle = Optional.ofNullable(circle);
            return this;
        }

        public AlertItem setCircleExtra(String circleExtra) {
            this.circle_extra = Optional.ofNullable(circleExtra);
            return this;
        }

        public AlertItem setEvent(String event) {
            this.event = Optional.ofNullable(event);
            return this;
        }

        public AlertItem setDisableDatetime(String disableDatetime) {
            this.disable_datetime = Optional.ofNullable(disableDatetime);
            return this;
        }

        public AlertItem setOffset(String offset) {
            this.offset = Optional.ofNullable(offset);
            return this;
        }

        public AlertItem setOffsetRemained(long offsetRemained) {
            this.offset_remained = Optional.ofNullable(offsetRemained);
            return this;
        }

        public AlertItem setReminderParam(ReminderParam reminderParam) {
            this.reminder_param = Optional.ofNullable(reminderParam);
            return this;
        }
    }

    public static class AlertOpItem {
        @Required
        private String id;
        @Required
        private AlertType type;
        private Optional<String> disable_datetime = Optional.empty();

        public AlertOpItem() {
        }

        @Required
        public String getId() {
            return id;
        }

        @Required
        public AlertType getType() {
            return type;
        }

        public Optional<String> getDisableDatetime() {
            return disable_datetime;
        }
    }

    /**
     * Set an alarm, timer or reminder.
     */
    @NamespaceName(name = "SetAlert", namespace = "Alerts")
    public static class SetAlert implements InstructionPayload {
        @Required
        private AlertType type;
        @Required
        private String datetime;
        private Optional<AlertCircleType> circle = Optional.empty();
        private Optional<String> circle_extra = Optional.empty();
        private Optional<String> event = Optional.empty();
        private Optional<String> reminder = Optional.empty();
        private Optional<Integer> repeat_ringing = Optional.empty();
        private Optional<String> offset = Optional.empty();
        private Optional<Integer> advance_reminder = Optional.empty();
        private Optional<Ringtone> ringtone = Optional.empty();
        private Optional<RemindType> remind_type = Optional.empty();
        private Optional<String> end_datetime = Optional.empty();

        public SetAlert() {
        }

        @Required
        public AlertType getType() {
            return type;
        }

        @Required
        public String getDatetime() {
            return datetime;
        }

        public Optional<AlertCircleType> getCircle() {
            return circle;
        }

        public Optional<String> getCircleExtra() {
            return circle_extra;
        }

        public Optional<String> getEvent() {
            return event;
        }

        public Optional<String> getReminder() {
            return reminder;
        }

        public Optional<Integer> getRepeatRinging() {
            return repeat_ringing;
        }

        public Optional<String> getOffset() {
            return offset;
        }

        public Optional<Integer> getAdvanceReminder() {
            return advance_reminder;
        }

        public Optional<Ringtone> getRingtone() {
            return ringtone;
        }

        public Optional<RemindType> getRemindType() {
            return remind_type;
        }

        public Optional<String> getEndDatetime() {
            return end_datetime;
        }
    }

    /**
     * Add a to-do, reminded at datetime.
     */
    @NamespaceName(name = "SetTODO", namespace = "Alerts")
    public static class SetTODO implements InstructionPayload {
        @Required
        private String todo;
        private Optional<String> datetime = Optional.empty();

        public SetTODO() {
        }

        @Required
        public String getTodo() {
            return todo;
        }

        public Optional<String> getDatetime() {
            return datetime;
        }
    }

    /**
     * Pause, resume, open, close or delete alerts.
     */
    @NamespaceName(name = "UpdateAlerts", namespace = "Alerts")
    public static class UpdateAlerts implements InstructionPayload {
        @Required
        private Template.AlarmOperation operation;
        @Required
        private List<AlertOpItem> alerts;

        public UpdateAlerts() {
        }

        @Required
        public Template.AlarmOperation getOperation() {
            return operation;
        }

        @Required
        public List<AlertOpItem> getAlerts() {
            return alerts;
        }
    }

    /**
     * Delete alerts.
     */
    @NamespaceName(name = "DeleteAlerts", namespace = "Alerts")
    public static class DeleteAlerts implements InstructionPayload {
        @Required
        private List<AlertOpItem> alerts;

        public DeleteAlerts() {
        }

        @Required
        public List<AlertOpItem> getAlerts() {
            return alerts;
        }
    }

    /**
     * Send the alerts of the given types to the engine.
     */
    @NamespaceName(name = "UploadAlerts", namespace = "Alerts")
    public static class UploadAlerts implements InstructionPayload {
        private List<AlertType> type;

        public UploadAlerts() {
        }

        public List<AlertType> getType() {
            return type;
        }
    }

    /**
     * The alerts set on the device.
     */
    @NamespaceName(name = "AlertsResult", namespace = "Alerts")
    public static class AlertsResult implements EventPayload {
        @Required
        private List<AlertItem> alerts;

        public AlertsResult() {
        }

        public AlertsResult(List<AlertItem> alerts) {
            this.alerts = alerts;
        }
    }
}
