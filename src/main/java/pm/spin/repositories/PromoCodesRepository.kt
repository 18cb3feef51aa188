/*
 * Wraps the promo code API so callers get a NetworkResultWrapper instead of a raw network call.
 * Each method runs its request through safeApiCall on the injected IO dispatcher. The methods keep
 * no state between calls, so they can be called in any order.
 */
package pm.spin.repositories

import javax.inject.Inject
import javax.inject.Singleton
import pm.spin.models.promos.AddPromoResponse
import pm.spin.models.promos.PayloadUserDiscount
import pm.spin.models.promos.UserDiscounts
import pm.spin.network.DispatcherProvider
import pm.spin.network.api.PromoCodeAPI
import pm.spin.network.responsehandler.NetworkResultWrapper
import pm.spin.network.responsehandler.safeApiCall
import retrofit2.http.POST

/**
 * Provide promo codes
 * Allow users to submit promo code
 **/

@Singleton
class PromoCodesRepository @Inject constructor(
    private val promoCodeAPI: PromoCodeAPI,
    private val dispatcherProvider: DispatcherProvider
) {

    suspend fun getUserDiscounts(): NetworkResultWrapper<UserDiscounts> {
        return safeApiCall(dispatcherProvider.io) {
            promoCodeAPI.getUserDiscounts()
        }
    }

    @POST("/api/v1/user_discounts")
    suspend fun addUserDiscount(payloadUserDiscount: PayloadUserDiscount): NetworkResultWrapper<AddPromoResponse>{
        // The payload goes unchanged to the API, and the response is wrapped the same way as
        // getUserDiscounts.
        return safeApiCall(dispatcherProvider.io) { promoCodeAPI.addUserDiscount(payloadUserDiscount) }
    }
}
