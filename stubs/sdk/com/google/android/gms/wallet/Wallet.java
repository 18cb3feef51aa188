// Stand-in for Google Play Services Wallet (com.google.android.gms:play-services-wallet, not served here):
// only the members called by the app and by Adyen Checkout googlepay 4.8.0. There is no Google Pay on
// this host: it is not available unless a test calls PaymentsClient.setReadyToPay(true).
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet {
  private Wallet() {}

  public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
    return new PaymentsClient(context, options);
  }

  public static final class WalletOptions {
    public final int environment;

    private WalletOptions(int environment) {
      this.environment = environment;
    }

    public static final class Builder {
      private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

      public Builder setEnvironment(int environment) {
        this.environment = environment;
        return this;
      }

      public WalletOptions build() {
        return new WalletOptions(environment);
      }
    }
  }
}
