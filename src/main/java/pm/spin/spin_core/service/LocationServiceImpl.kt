/*
 * Turns fused-provider location updates into a cold Flow. Each collection builds a high-accuracy
 * request and registers a callback on the main looper that forwards the latest location from each
 * result. The callback is unregistered when the collector stops. If neither fine nor coarse
 * location permission is granted, the flow closes at once without emitting.
 */
package pm.spin.spin_core.service

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class LocationServiceImpl(
    private val context: Context,
) : LocationService {

    private val client: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    override fun buildFlow(): Flow<Location> = _buildFlow()

    private fun _buildFlow() = callbackFlow<Location> {

        val request = LocationRequest.create().apply {
            // With the shared constants this asks for an update every 2000 ms and accepts one as
            // often as every 1000 ms.
            interval = TimeUnit.SECONDS.toMillis(UPDATE_INTERVAL_SECS)
            fastestInterval = TimeUnit.SECONDS.toMillis(FASTEST_UPDATE_INTERVAL_SECS)
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val callBack = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Results without a last location are skipped, and trySend never blocks the main
                // looper: if the channel buffer is full, that location is dropped.
                locationResult.lastLocation?.let { trySend(it) }
            }
        }

        val ffAccess =
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        val cAccess =
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        // Permissions are checked on every collection, so a grant made later only takes effect for
        // the next collector.
        if (ffAccess || cAccess) {
            client
                .requestLocationUpdates(
                    request,
                    callBack,
                    Looper.getMainLooper()
                )
        } else {
            close()
        }

        // This suspends until the collector cancels or close() runs, then removes the callback.
        awaitClose {
            client.removeLocationUpdates(callBack)
        }
    }

}
