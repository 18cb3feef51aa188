// Stand-in for Google Play Services Wallet (com.google.android.gms:play-services-wallet, not served here):
// only the members called by the app and by Adyen Checkout googlepay 4.8.0. There is no Google Pay on
// this host: it is not available unless a test calls PaymentsClient.setReadyToPay(true).
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
  private final String json;

  private PaymentDataRequest(String json) {
    this.json = json;
  }

  public static PaymentDataRequest fromJson(String json) {
    return new PaymentDataRequest(json);
  }

  public String toJson() {
    return json;
  }
}
