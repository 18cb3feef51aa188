// Stand-in for Google Play Services Wallet (com.google.android.gms:play-services-wallet, not served here):
// only the members called by the app and by Adyen Checkout googlepay 4.8.0. There is no Google Pay on
// this host: it is not available unless a test calls PaymentsClient.setReadyToPay(true).
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/** Delivers a task's outcome to the activity's onActivityResult under requestCode. */
public final class AutoResolveHelper {
  public static final int RESULT_ERROR = 1;
  private static final String STATUS_KEY = "com.google.android.gms.common.api.AutoResolveHelper.status";

  private AutoResolveHelper() {}

  public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
    task.addOnCompleteListener(activity, completed -> {
      Intent data = new Intent();
      int resultCode;
      if (completed.isCanceled()) {
        resultCode = Activity.RESULT_CANCELED;
      } else if (completed.isSuccessful()) {
        resultCode = Activity.RESULT_OK;
        Object result = completed.getResult();
        if (result instanceof PaymentData) {
          data.putExtra(PaymentData.EXTRA_KEY, ((PaymentData) result).toJson());
        }
      } else {
        resultCode = RESULT_ERROR;
        Exception e = completed.getException();
        data.putExtra(STATUS_KEY, e instanceof ApiException ? ((ApiException) e).getStatus()
            : new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(e)));
      }
      try {
        activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send(resultCode);
      } catch (PendingIntent.CanceledException ignored) {
        // The activity is gone: nobody is left to take the result.
      }
    });
  }

  public static Status getStatusFromIntent(Intent data) {
    return data == null ? null : (Status) data.getParcelableExtra(STATUS_KEY);
  }
}
