/*
 * Reverse-geocodes a location with the platform Geocoder in the default locale, returning the
 * first line of the best match or null.
 */
package pm.spin.spin_core.service

import android.content.Context
import android.location.Geocoder
import android.location.Location
import java.util.Locale

internal class GeocodingServiceImpl(
    private val context: Context
) : GeocodingService {
    override fun resolveAddress(location: Location): String? {
        val addresses = Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
        if (addresses.isNullOrEmpty()) return null
        // A value of -1 means the address has no lines.
        if (addresses[0].maxAddressLineIndex != -1) {
            return addresses[0].getAddressLine(0)
        }
        return null
    }
}
