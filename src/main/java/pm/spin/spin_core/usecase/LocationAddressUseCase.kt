/*
 * Lets callers resolve the device's last known address, track whether a location permission
 * request should be shown, and accept manual address edits.
 */
package pm.spin.spin_core.usecase

import kotlinx.coroutines.flow.StateFlow
import pm.spin.spin_core.Resource

interface LocationAddressUseCase {

    val addressState: StateFlow<Resource<LocationResource>>

    val requestLocationPermissionState: StateFlow<Boolean>

    fun onRequestLocationPermissionCompleted()
    fun onLocationPermissionGranted()
    fun onRequestLastKnownAddress()
    fun onSoftRequestLastKnownAddress()
    fun onAddressChange(address: String, lat: String, lon: String)
}
