// Stand-in for Google Play Services Wallet (com.google.android.gms:play-services-wallet, not served here):
// only the members called by the app and by Adyen Checkout googlepay 4.8.0. There is no Google Pay on
// this host: it is not available unless a test calls PaymentsClient.setReadyToPay(true).
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/** Either the JSON form (fromJson) or the older builder form of the request. */
public final class IsReadyToPayRequest {
  private String json;
  private final List<Integer> allowedPaymentMethods = new ArrayList<>();
  private boolean existingPaymentMethodRequired;

  private IsReadyToPayRequest() {}

  public static IsReadyToPayRequest fromJson(String json) {
    IsReadyToPayRequest request = new IsReadyToPayRequest();
    request.json = json;
    return request;
  }

  public String toJson() {
    return json;
  }

  public static Builder newBuilder() {
    return new IsReadyToPayRequest().new Builder();
  }

  public final class Builder {
    private Builder() {}

    public Builder addAllowedPaymentMethod(int paymentMethod) {
      allowedPaymentMethods.add(paymentMethod);
      return this;
    }

    public Builder setExistingPaymentMethodRequired(boolean required) {
      existingPaymentMethodRequired = required;
      return this;
    }

    public IsReadyToPayRequest build() {
      return IsReadyToPayRequest.this;
    }
  }
}
