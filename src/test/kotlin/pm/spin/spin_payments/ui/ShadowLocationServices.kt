package pm.spin.spin_payments.ui

import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Google Play services can't run under Robolectric, so the fused location client never answers. This shadow
 * (used with instrumentedPackages = ["com.google.android.gms.location"]) hands out a client that answers location
 * update requests with the platform LocationManager's last GPS fix, as Robolectric's ShadowLocationManager holds it.
 */
@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
                val callback = args?.getOrNull(1) as? LocationCallback
                val fix = context.getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (method.name == "requestLocationUpdates" && callback != null && fix != null) {
                    Handler(args[2] as Looper).post { callback.onLocationResult(LocationResult.create(listOf(fix))) }
                }
                Tasks.forResult(null)
            } as FusedLocationProviderClient
    }
}
