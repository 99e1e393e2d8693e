/*
 * Gives WebPageActivity, through getPage, the aeps_report page path ending in a question mark.
 */
package com.fensara.Activity;

public class AEPSReportWebview extends WebPageActivity {

    @Override
    protected String getPage() {
        return "aeps_report?";
    }
}
