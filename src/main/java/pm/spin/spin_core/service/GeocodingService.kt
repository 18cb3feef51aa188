/*
 * Contract for turning a location into a readable address, or null.
 */
package pm.spin.spin_core.service

import android.location.Location

interface GeocodingService {
    fun resolveAddress(location: Location): String?
}
