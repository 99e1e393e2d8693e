/*
 * Opens the payment-request report page through the shared WebView screen.
 */
package com.fensara.Activity;

public class PaymentRequestReportWebview extends WebPageActivity {

    @Override
    protected String getPage() {
        return "payment_request_report?";
    }
}
