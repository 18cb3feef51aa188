// Stand-in for Google Play Services Wallet (com.google.android.gms:play-services-wallet, not served here):
// only the members called by the app and by Adyen Checkout googlepay 4.8.0. There is no Google Pay on
// this host: it is not available unless a test calls PaymentsClient.setReadyToPay(true).
package com.google.android.gms.wallet;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
  private static boolean readyToPay = false;
  private static String paymentDataJson = null;

  private final Wallet.WalletOptions options;

  PaymentsClient(Context context, Wallet.WalletOptions options) {
    this.options = options;
  }

  /** Test hook: whether this device has Google Pay with a card. */
  public static void setReadyToPay(boolean ready) {
    readyToPay = ready;
  }

  /** Test hook: the PaymentData JSON the Google Pay sheet answers with (null: the user closes it). */
  public static void setPaymentData(String json) {
    paymentDataJson = json;
  }

  public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
    return Tasks.forResult(readyToPay);
  }

  public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
    if (!readyToPay) {
      return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")));
    }
    return paymentDataJson == null ? Tasks.<PaymentData>forCanceled() : Tasks.forResult(new PaymentData(paymentDataJson));
  }
}
