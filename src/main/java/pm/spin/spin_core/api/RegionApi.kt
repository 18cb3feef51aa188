/*
 * Retrofit endpoint that looks up the current region for a latitude and longitude sent as string
 * query parameters.
 */
package pm.spin.spin_core.api

import retrofit2.http.GET
import retrofit2.http.Query

interface RegionApi {
    @GET("/api/v3/regions/current")
    suspend fun getRegionFromCoordinates(
        @Query("lat") lat: String,
        @Query("lng") lng: String
    ): RegionResponse
}
