/*
 * Lists six float-page kinds, each bound to a fixed string that getReportName returns unchanged;
 * the strings differ from the constant names.
 */
package com.xiaomi.voiceassistant.mainui.back;

public enum IFloatPage$PageType {
        HOME("homepage"),
        DISCOVER("discover_page"),
        RESULT("result_native"),
        RESULT_H5("result_h5"),
        RESULT_THIRD_H5("result_third_h5"),
        SHORTCUT("shortcut");

        private final String reportName;

        IFloatPage$PageType(String reportName) {
            this.reportName = reportName;
        }

        public String getReportName() {
            return reportName;
        }
    }
