/*
 * Forwards fragment lifecycle events to a MapView registered through setMapView, and offers
 * helpers for drawing a route map: a bounds box around start and end points, coloured markers, and
 * a camera fit applied once the map finishes loading. Until a view is registered, each forwarded
 * call is skipped.
 */
package pm.spin.views.ridehistory

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

open class BaseMapFragment : Fragment() {
    /**
     * Must be set before onStart for the map to get the start and resume events; if set later, it
     * only receives the callbacks that follow.
     */
    private var mapView: MapView? = null

    fun setMapView(mapView: MapView) {
        this.mapView = mapView
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        // Teardown events reach the map before the superclass handles them, and start-up events
        // reach it after, so the map's lifecycle nests inside the fragment's.
        mapView?.onStop()
        super.onStop()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * Returns boundary for the map
     */
    fun getMapRouteBoundary(startLocation: LatLng?, endLocation: LatLng?): LatLngBounds {
        // If both locations are null, nothing is included and build() throws, so callers need at
        // least one point.
        return with(LatLngBounds.Builder()) {
            startLocation?.let { include(it) }
            endLocation?.let { include(it) }
            build()
        }
    }

    /**
     * Adding a marker with provided locations
     */
    fun createMarker(map: GoogleMap?, strTitle: String?, location: LatLng, markerIcon: Float): Marker? =
        map?.addMarker(
            MarkerOptions().apply {
                position(location)
                title(strTitle)
                // markerIcon is a hue for the default pin, e.g. BitmapDescriptorFactory.HUE_GREEN
                // (120f), within 0 to 360.
                icon(BitmapDescriptorFactory.defaultMarker(markerIcon))
            }
        )

    /**
     * Once the map is loaded, fits it to the boundary and zooms out
     */
    fun setMapLoaded(googleMap: GoogleMap, boundary: LatLngBounds) {
        with(googleMap) {
            // newLatLngBounds needs a laid-out map, so the moves wait for the load callback; 10 is
            // padding in pixels, and zoomOut then widens the view by one zoom level.
            setOnMapLoadedCallback {
                moveCamera(CameraUpdateFactory.newLatLngBounds(boundary, 10))
                moveCamera(CameraUpdateFactory.zoomOut())
            }
        }
    }
}
