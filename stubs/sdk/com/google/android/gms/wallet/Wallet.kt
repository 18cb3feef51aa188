// Stand-in for Google Play Services Wallet (com.google.android.gms:play-services-wallet), which the
// registry here does not serve: only the members pm.spin.views.freerides.WalletServiceImpl calls.
// There is no Google Pay account on this device: isReadyToPay answers false unless a test's own
// call adds payment methods to Wallet.savedPaymentMethods.
package com.google.android.gms.wallet

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
    const val PAYMENT_METHOD_CARD = 1
    const val PAYMENT_METHOD_TOKENIZED_CARD = 2
}

object Wallet {
    /** The WalletConstants.PAYMENT_METHOD_* held by this device's Google Pay account. */
    val savedPaymentMethods: MutableSet<Int> = mutableSetOf()

    @JvmStatic
    fun getPaymentsClient(context: Context, options: WalletOptions) = PaymentsClient(options)

    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_TEST
            fun setEnvironment(environment: Int) = apply { this.environment = environment }
            fun build() = WalletOptions(environment)
        }
    }
}

class IsReadyToPayRequest private constructor(
    val allowedPaymentMethods: List<Int>,
    val isExistingPaymentMethodRequired: Boolean
) {
    class Builder internal constructor() {
        private val methods = mutableListOf<Int>()
        private var existingRequired = false
        fun addAllowedPaymentMethod(method: Int) = apply { methods += method }
        fun setExistingPaymentMethodRequired(required: Boolean) = apply { existingRequired = required }
        fun build() = IsReadyToPayRequest(methods.toList(), existingRequired)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class PaymentsClient internal constructor(val options: Wallet.WalletOptions) {
    /**
     * Ready when the account holds one of the allowed methods; without an account Google Pay is
     * not set up, whether or not an existing method is required.
     */
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> =
        Tasks.forResult(request.allowedPaymentMethods.any { it in Wallet.savedPaymentMethods })
}
