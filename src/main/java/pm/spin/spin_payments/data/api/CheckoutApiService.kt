/*
 * Declares the suspend Retrofit calls of the payment-methods endpoints. Retrofit builds the
 * implementation, so each method's annotation and URL constant fix the HTTP verb and path it
 * sends. The calls must run in a coroutine, and a non-2xx answer surfaces as an exception rather
 * than a returned value.
 */
package pm.spin.spin_payments.data.api

import pm.spin.spin_core.session.model.UserAccount
import pm.spin.spin_payments.GET_PAYMENT_METHODS_URL
import pm.spin.spin_payments.SET_GOOGLE_PAY_DEFAULT_URL
import pm.spin.spin_payments.TOP_UP_URL
import pm.spin.spin_payments.UPDATE_OR_DELETE_PAYMENT_METHODS_URL
import pm.spin.spin_payments.adyen.SetGooglePayDefaultRequest
import pm.spin.spin_payments.data.api.model.StoredPaymentsResponse
import pm.spin.spin_payments.data.api.model.paymentsRequest.DefaultPaymentRequest
import pm.spin.spin_payments.data.api.model.paymentsRequest.TopUpRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The payments service. Each edit of the stored methods answers with the updated list.
 */
interface CheckoutApiService {
    @GET(GET_PAYMENT_METHODS_URL)
    suspend fun getUserPaymentMethods(): StoredPaymentsResponse

    /**
     * Uses the same URL constant as deletePaymentMethod: the PUT verb and the
     * DefaultPaymentRequest body tell the two apart, and id fills the URL's {id} segment.
     */
    @PUT(UPDATE_OR_DELETE_PAYMENT_METHODS_URL)
    suspend fun setDefaultPaymentMethod(@Path("id") id: String, @Body request: DefaultPaymentRequest): StoredPaymentsResponse

    @DELETE(UPDATE_OR_DELETE_PAYMENT_METHODS_URL)
    suspend fun deletePaymentMethod(@Path("id") id: String): StoredPaymentsResponse

    @PUT(SET_GOOGLE_PAY_DEFAULT_URL)
    suspend fun setGooglePayAsDefaultPaymentMethod(@Body request: SetGooglePayDefaultRequest): StoredPaymentsResponse

    /**
     * Unlike the other calls, a top-up answers with the user's account rather than the stored
     * methods.
     */
    @POST(TOP_UP_URL)
    suspend fun makeCardTopUp(@Body request: TopUpRequest): UserAccount
}
