/*
 * Declares Retrofit suspend endpoints on one user-discounts path, where a POST submits a
 * PayloadUserDiscount body and a GET lists the user's discounts.
 */
package pm.spin.network.api

import pm.spin.models.promos.AddPromoResponse
import pm.spin.models.promos.PayloadUserDiscount
import pm.spin.models.promos.UserDiscounts

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PromoCodeAPI {

    @POST("/api/v1/user_discounts")
    suspend fun addUserDiscount(@Body params: PayloadUserDiscount): AddPromoResponse

    @GET("/api/v1/user_discounts")
    suspend fun getUserDiscounts(): UserDiscounts
}
