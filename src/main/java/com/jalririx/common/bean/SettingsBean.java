package com.jalririx.common.bean;

import java.util.List;

/**
 * The car settings list read from the bundled settings.json: one entry per settings row.
 */
public class SettingsBean extends BaseJsonBean {
    private List<SettingDataBean> settingData;

    public List<SettingDataBean> getSettingData() {
        return settingData;
    }

    /**
     * One row: its id, its view type (1 or other), title, message line and the route it opens.
     */
    public static class SettingDataBean extends BaseJsonBean {
        private int id;
        private int type;
        private String title;
        private String message;
        private String router;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getRouter() {
            return router;
        }
    }
}
