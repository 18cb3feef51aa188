/*
 * Declares Retrofit suspend endpoints for trip receipts, fetched one page at a time through the
 * page query parameter, and for dedicated rental transactions.
 */
package pm.spin.network.api

import pm.spin.models.dedicatedrentals.DedicatedRentals
import pm.spin.models.ridehistory.Trips

import retrofit2.http.GET
import retrofit2.http.Query

interface TripAPI {

    @GET("/api/v1/trips/receipts")
    suspend fun getUserTrips(@Query("page") page: Int): Trips

    @GET("/api/v1/dedicated_rental_transactions/")
    suspend fun getDedicatedRentalTransactions(): DedicatedRentals
}
