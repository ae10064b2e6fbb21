/*
 * Describes one parameter: name, display name, current and default values, a system variable, a
 * widget kind with its config, and a required flag. A display value is the raw value, unless the
 * widget is search_poi. In that case the raw text goes through CarModeState.parse, and the
 * result's getDisplayValue is used. Every emptiness check works on these display values, not on
 * the raw fields.
 */
package com.xiaomi.voiceassistant.fastjson;

import android.text.TextUtils;

import carmode.CarModeState;

public class NodeParams {
    private String defaultValue;
    private String displayName;
    private String name;
    private boolean required;
    private String sysVar;
    private String value;
    private String widget;
    private String widgetConfig;

    /**
     * Delegates entirely to CarModeState. The instance methods pass in whatever value is stored,
     * null included.
     */
    public static String getPoiDisplayValue(String poi) {
        return CarModeState.parse(poi).getDisplayValue();
    }

    /**
     * Applies the same rule as getDisplayValue to defaultValue. The check is written as
     * "search_poi".equals, so a null widget just returns the raw default.
     */
    public String getDefaultDisplayValue() {
        boolean equals = "search_poi".equals(getWidget());
        String defaultValue = getDefaultValue();
        if (equals) {
            defaultValue = getPoiDisplayValue(defaultValue);
        }
        return defaultValue;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getDisplayValue() {
        boolean equals = "search_poi".equals(getWidget());
        String value = getValue();
        if (equals) {
            value = getPoiDisplayValue(value);
        }
        return value;
    }

    public String getName() {
        return this.name;
    }

    public String getSysVar() {
        return this.sysVar;
    }

    public String getValue() {
        return this.value;
    }

    public String getWidget() {
        return this.widget;
    }

    public String getWidgetConfig() {
        return this.widgetConfig;
    }

    public boolean isDefaultValueEmpty() {
        return TextUtils.isEmpty(getDefaultDisplayValue());
    }

    public boolean isRequired() {
        return this.required;
    }

    /**
     * True only when the parameter is required and both the display value and the default display
     * value are null or empty. For example, a required parameter with an empty value but a
     * non-empty default gives false.
     */
    public boolean isRequiredValueEmpty() {
        return this.required && TextUtils.isEmpty(getDisplayValue()) && TextUtils.isEmpty(getDefaultDisplayValue());
    }

    /**
     * Tests the display value, not the raw value. For a search_poi widget, a non-empty raw string
     * still counts as empty if its display value is empty.
     */
    public boolean isValueEmpty() {
        return TextUtils.isEmpty(getDisplayValue());
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSysVar(String sysVar) {
        this.sysVar = sysVar;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public void setWidgetConfig(String widgetConfig) {
        this.widgetConfig = widgetConfig;
    }

    /**
     * widgetConfig is left out of the printed form.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("NodeParams{name='");
        sb.append(this.name);
        sb.append('\'');
        sb.append(", displayName='");
        sb.append(this.displayName);
        sb.append('\'');
        sb.append(", value='");
        sb.append(this.value);
        sb.append('\'');
        sb.append(", defaultValue='");
        sb.append(this.defaultValue);
        sb.append('\'');
        sb.append(", sysVar='");
        sb.append(this.sysVar);
        sb.append('\'');
        sb.append(", widget='");
        sb.append(this.widget);
        sb.append('\'');
        sb.append(", required=");
        sb.append(this.required);
        sb.append('}');
        return sb.toString();
    }
}
