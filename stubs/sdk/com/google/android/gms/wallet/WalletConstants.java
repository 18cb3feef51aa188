// Stand-in for Google Play Services Wallet (com.google.android.gms:play-services-wallet, not served here):
// only the members called by the app and by Adyen Checkout googlepay 4.8.0. There is no Google Pay on
// this host: it is not available unless a test calls PaymentsClient.setReadyToPay(true).
package com.google.android.gms.wallet;

public final class WalletConstants {
  public static final int ENVIRONMENT_PRODUCTION = 1;
  public static final int ENVIRONMENT_TEST = 3;
  public static final int PAYMENT_METHOD_CARD = 1;
  public static final int PAYMENT_METHOD_TOKENIZED_CARD = 2;

  private WalletConstants() {}
}
