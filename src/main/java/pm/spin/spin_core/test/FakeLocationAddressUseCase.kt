/*
 * Provides fixed location state: an address result and a permission-request flag, both set once at
 * construction and never changed.
 */
package pm.spin.spin_core.test

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import pm.spin.spin_core.Resource
import pm.spin.spin_core.usecase.LocationAddressUseCase
import pm.spin.spin_core.usecase.LocationResource

/**
 * By default the address state is a successful result holding placeholder address, latitude and
 * longitude strings, and no permission request is pending.
 */
class FakeLocationAddressUseCase(
    addressStateInitialValue: Resource<LocationResource> = Resource.Success(
        LocationResource(
            address = "address", lat = "lat", lon = "lon"
        )
    ),
    requestLocationPermissionStateInitialValue: Boolean = false
) : LocationAddressUseCase {

    /**
     * Every handler below is a no-op, so neither this flow nor the permission flow ever emits a
     * value other than its initial one.
     */
    override val addressState: StateFlow<Resource<LocationResource>> =  MutableStateFlow(addressStateInitialValue)

    override val requestLocationPermissionState: StateFlow<Boolean> = MutableStateFlow(requestLocationPermissionStateInitialValue)

    override fun onAddressChange(address: String, lat: String, lon: String) {
        // No-op
    }

    override fun onLocationPermissionGranted() {
        // No-op
    }

    override fun onRequestLastKnownAddress() {
        // No-op
    }

    override fun onRequestLocationPermissionCompleted() {
        // No-op
    }

    override fun onSoftRequestLastKnownAddress() {
        // No-op
    }
}
