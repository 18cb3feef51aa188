/*
 * Each repository call runs one CheckoutApiService request inside fetchNetworkResource, which
 * wraps its result in a Flow of Resource. The list calls take the payments field from the
 * response, so fetching, changing a default and deleting all give callers the same
 * List<PaymentsItem> shape. No state is held besides the service.
 */
package pm.spin.spin_payments.repositories

import kotlinx.coroutines.flow.Flow
import pm.spin.spin_core.Resource
import pm.spin.spin_core.network.fetchNetworkResource
import pm.spin.spin_core.session.model.UserAccount
import pm.spin.spin_payments.adyen.SetGooglePayDefaultRequest
import pm.spin.spin_payments.data.api.CheckoutApiService
import pm.spin.spin_payments.data.api.model.PaymentsItem
import pm.spin.spin_payments.data.api.model.paymentsRequest.DefaultPaymentRequest
import pm.spin.spin_payments.data.api.model.paymentsRequest.TopUpRequest

class PaymentsRepositoryImpl(
  private val checkoutApiService: CheckoutApiService
) : PaymentsRepository {

    override fun getStoredPaymentMethods(): Flow<Resource<List<PaymentsItem>>> = fetchNetworkResource {
        checkoutApiService.getUserPaymentMethods().payments
    }

    override fun setDefaultPaymentMethod(
      id: String,
      defaultPaymentRequest: DefaultPaymentRequest
    ): Flow<Resource<List<PaymentsItem>>> = fetchNetworkResource {
        checkoutApiService.setDefaultPaymentMethod(id, defaultPaymentRequest).payments
    }

    override fun deleteStoredPayment(id: String): Flow<Resource<List<PaymentsItem>>> = fetchNetworkResource {
        checkoutApiService.deletePaymentMethod(id).payments
    }

    override fun setGooglePayAsDefaultPaymentMethod(): Flow<Resource<List<PaymentsItem>>> = fetchNetworkResource {
        // The request body is a new SetGooglePayDefaultRequest built with no arguments, so this
        // call needs no input from the caller.
        checkoutApiService.setGooglePayAsDefaultPaymentMethod(SetGooglePayDefaultRequest()).payments
    }

    override fun postTopUp(topUpRequest: TopUpRequest): Flow<Resource<UserAccount>> = fetchNetworkResource {
        // Unlike the list calls, no field is unwrapped: the whole service response becomes the
        // result.
        checkoutApiService.makeCardTopUp(topUpRequest)
    }
}
