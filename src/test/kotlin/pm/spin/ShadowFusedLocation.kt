package pm.spin

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Does Google Play services' part for the fused location provider, which needs the Play services app and doesn't run
 * on the JVM: each request for location updates gets [location] at once, on the request's looper. Used with
 * `@Config(shadows = [ShadowFusedLocation::class], instrumentedPackages = ["com.google.android.gms.location"])`.
 */
@Implements(LocationServices::class)
class ShadowFusedLocation {
    companion object {
        /** A point inside the backend stand-in's seeded region (San Francisco). */
        var location = Location("fused").apply { latitude = 37.77; longitude = -122.42 }

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
                val callback = args?.getOrNull(1) as? LocationCallback
                if (method.name == "requestLocationUpdates" && callback != null) {
                    Handler(args[2] as Looper).post { callback.onLocationResult(LocationResult.create(listOf(location))) }
                }
                if (method.returnType == Task::class.java) Tasks.forResult(null) else null
            } as FusedLocationProviderClient
    }
}
