package com.fensara.Activity;

import android.net.Uri;

/** The receipt page of the transfer REQID (extras REQID, DATE, TIME from TransferSuccessActivity). */
public class DMTReceiptWebview extends WebPageActivity {

    @Override
    protected String getPage() {
        return "dmr1_receipt?reqid=" + getIntent().getStringExtra("REQID") + "&date=" + Uri.encode(getIntent().getStringExtra("DATE"))
                + "&time=" + Uri.encode(getIntent().getStringExtra("TIME")) + "&";
    }
}
