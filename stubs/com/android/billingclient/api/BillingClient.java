// Stand-in for Play Billing's BillingClient (not served here at a version with Purchase.getSku): only declared.
package com.android.billingclient.api;

public abstract class BillingClient {
}
