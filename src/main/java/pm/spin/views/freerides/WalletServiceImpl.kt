/*
 * Answers the readiness check by sending one prebuilt request through a payments client created at
 * construction for the production environment. The request is built once and reused on every call.
 */
package pm.spin.views.freerides

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants

class WalletServiceImpl(context: Context) : WalletService {

    private val request: IsReadyToPayRequest = IsReadyToPayRequest.newBuilder()
        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
        .setExistingPaymentMethodRequired(true)
        .build()

    private val paymentsClient: PaymentsClient = Wallet.getPaymentsClient(
        context,
        Wallet.WalletOptions.Builder()
            .setEnvironment(getEnvironment())
            .build()
    )

    override fun isReadyToPay(): Task<Boolean> {
        return paymentsClient.isReadyToPay(request)
    }

    private fun getEnvironment() =
        WalletConstants.ENVIRONMENT_PRODUCTION
}
