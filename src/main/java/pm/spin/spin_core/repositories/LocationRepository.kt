/*
 * Declares a suspending call that yields a single device Location.
 */
package pm.spin.spin_core.repositories

import android.location.Location

interface LocationRepository {
    suspend fun getLastLocation(): Location
}
