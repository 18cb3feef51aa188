/*
 * Resolves every location to the same address given at construction, null by default.
 */
package pm.spin.spin_core.test

import android.location.Location

import pm.spin.spin_core.service.GeocodingService

class FakeGeocodingService(
    private val address: String? = null
): GeocodingService {
    override fun resolveAddress(location: Location): String? = address
}
