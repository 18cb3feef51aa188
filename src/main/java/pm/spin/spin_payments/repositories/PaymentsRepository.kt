/*
 * Declares the payment operations callers can request, each as a Flow of Resource. The four
 * stored-method operations answer with a list of PaymentsItem, while a top-up answers with a
 * UserAccount.
 */
package pm.spin.spin_payments.repositories

import kotlinx.coroutines.flow.Flow
import pm.spin.spin_core.Resource
import pm.spin.spin_core.session.model.UserAccount
import pm.spin.spin_payments.data.api.model.PaymentsItem
import pm.spin.spin_payments.data.api.model.paymentsRequest.DefaultPaymentRequest
import pm.spin.spin_payments.data.api.model.paymentsRequest.TopUpRequest

interface PaymentsRepository {
    fun getStoredPaymentMethods(): Flow<Resource<List<PaymentsItem>>>
    /**
     * The id selects the stored method to change, and the request object is sent alongside it.
     */
    fun setDefaultPaymentMethod(id: String, defaultPaymentRequest: DefaultPaymentRequest): Flow<Resource<List<PaymentsItem>>>
    fun deleteStoredPayment(id: String): Flow<Resource<List<PaymentsItem>>>
    fun setGooglePayAsDefaultPaymentMethod(): Flow<Resource<List<PaymentsItem>>>
    fun postTopUp(topUpRequest: TopUpRequest): Flow<Resource<UserAccount>>
}
