/*
 * Gives WebPageActivity, through getPage, the collection_report page path ending in a question
 * mark.
 */
package com.fensara.Activity;

public class CollectionReportWebview extends WebPageActivity {

    @Override
    protected String getPage() {
        return "collection_report?";
    }
}
