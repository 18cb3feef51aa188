/*
 * Retrofit interface that binds the path constants to suspend calls for listing rates by region,
 * fetching one rate, listing the user's passes, buying a pass and toggling auto-renew. Callers
 * must invoke these from a coroutine, and each call returns the parsed body of the response. The
 * results come in mixed forms: the rate list arrives as domain PassRate objects inside
 * PassRatesResponse, while the single rate and the auto-renew result arrive as DTOs for the
 * mappers to convert.
 */
package pm.spin.spin_pass.api

import pm.spin.spin_pass.DOWNLOAD_PASS_RATES
import pm.spin.spin_pass.DOWNLOAD_USER_SPIN_PASSES
import pm.spin.spin_pass.GET_SPIN_PASS_BY_RATE_ID
import pm.spin.spin_pass.PURCHASE_SPIN_PASS
import pm.spin.spin_pass.UPDATE_SPIN_PASS_AUTO_RENEW_STATUS
import pm.spin.spin_pass.api.mappers.PassRateDTO
import pm.spin.spin_pass.api.request.PurchaseSpinPassRequest
import pm.spin.spin_pass.api.request.UpdateSpinPassAutoRenewRequest
import pm.spin.spin_pass.api.response.SpinPassDTO
import pm.spin.spin_pass.api.response.UserPassDTO
import pm.spin.spin_pass.api.response.UserPassesResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PassApi {
    /**
     * The regionId value is sent as the region_id query parameter, for example ?region_id=3.
     */
    @GET(DOWNLOAD_PASS_RATES)
    suspend fun downloadSpinPassRates(@Query("region_id") regionId: Int): PassRatesResponse

    @GET(DOWNLOAD_USER_SPIN_PASSES)
    suspend fun getUserSpinPasses(): UserPassesResponse

    /**
     * The rateId value replaces {rateId} in the path, so the id "abc" requests
     * /api/v1/spin_pass_rates/abc.
     */
    @GET(GET_SPIN_PASS_BY_RATE_ID)
    suspend fun getPassRateById(
        @Path("rateId") rateId: String,
    ): PassRateDTO

    @POST(PURCHASE_SPIN_PASS)
    suspend fun purchaseSpinPass(
        @Body purchaseSpinPassRequest: PurchaseSpinPassRequest
    ): SpinPassDTO

    /**
     * The path segment is named rateId, and the response is the updated user pass rather than the
     * rate.
     */
    @PATCH(UPDATE_SPIN_PASS_AUTO_RENEW_STATUS)
    suspend fun updateSpinPassAutoRenew(
        @Path("rateId") rateId: String,
        @Body updateSpinPassAutoRenewRequest: UpdateSpinPassAutoRenewRequest
    ): UserPassDTO
}
