// Stand-in for the FinoPay SDK, which no registry serves (see README).
package com.finopaytech.finosdk.helpers;

import android.content.Context;

/**
 * Stand-in for the FinoPay SDK's FinoApplication (no registry serves the SDK). The app calls only
 * init(Context) at its start; the SDK's own set-up has nothing to do here, so this does nothing.
 */
public class FinoApplication {

    public static void init(Context context) {
    }
}
