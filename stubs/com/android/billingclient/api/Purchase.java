// Stand-in for Play Billing's Purchase (not served here): billing answers unpaid, so no purchase names a product.
package com.android.billingclient.api;

public class Purchase {
    public String getSku() {
        return "";
    }
}
