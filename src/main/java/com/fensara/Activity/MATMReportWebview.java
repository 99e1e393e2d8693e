/*
 * Opens the mATM report page through the shared WebView screen.
 */
package com.fensara.Activity;

public class MATMReportWebview extends WebPageActivity {

    @Override
    protected String getPage() {
        return "matm_report?";
    }
}
