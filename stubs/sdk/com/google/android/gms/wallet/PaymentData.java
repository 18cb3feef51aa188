// Stand-in for Google Play Services Wallet (com.google.android.gms:play-services-wallet, not served here):
// only the members called by the app and by Adyen Checkout googlepay 4.8.0. There is no Google Pay on
// this host: it is not available unless a test calls PaymentsClient.setReadyToPay(true).
package com.google.android.gms.wallet;

import android.content.Intent;

/** What the Google Pay sheet returns, carried in a result Intent as JSON. */
public final class PaymentData {
  static final String EXTRA_KEY = "com.google.android.gms.wallet.PaymentData";

  private final String json;

  PaymentData(String json) {
    this.json = json;
  }

  public static PaymentData getFromIntent(Intent data) {
    String json = data == null ? null : data.getStringExtra(EXTRA_KEY);
    return json == null ? null : new PaymentData(json);
  }

  public String toJson() {
    return json;
  }
}
