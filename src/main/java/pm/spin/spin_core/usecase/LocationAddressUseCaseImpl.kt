/*
 * Turns a device location into an address and exposes it alongside a permission-request flag. A
 * hard request only raises the flag for the UI. Once permission is granted, or on a soft request,
 * one coroutine takes the first location from the location service, resolves it to an address and
 * emits it as a success. Manual edits emit a success directly.
 */
package pm.spin.spin_core.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import pm.spin.spin_core.Resource
import pm.spin.spin_core.service.GeocodingService
import pm.spin.spin_core.service.LocationService

class LocationAddressUseCaseImpl(
    private val coroutineScope: CoroutineScope,
    private val locationService: LocationService,
    private val geocodingService: GeocodingService,
) : LocationAddressUseCase {

    /**
     * Starts cancelled, so isActive is false and the first grant launches a lookup.
     */
    private var job: Job = Job().also { it.cancel() }

    private val addressFlow =
        MutableStateFlow<Resource<LocationResource>>(Resource.Loading<LocationResource>(null))

    override val addressState = addressFlow.asStateFlow()

    private val requestLocationPermission: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val requestLocationPermissionState = requestLocationPermission.asStateFlow()

    override fun onRequestLastKnownAddress() {
        requestLocationPermission.tryEmit(true)
    }

    override fun onSoftRequestLastKnownAddress() {
        onLocationPermissionGranted()
    }

    override fun onAddressChange(address: String, lat: String, lon: String) {
        val succeded = Resource.Success(LocationResource(address, lat, lon))
        addressFlow.tryEmit(succeded)
    }

    override fun onLocationPermissionGranted() {
        // While a lookup runs, further grants or soft requests are ignored instead of starting a
        // second lookup.
        if (job.isActive) return

        job = coroutineScope.launch {
            // If the location flow fails or ends without a value, the coroutine stops here and the
            // address state stays as it was, which at first is loading.
            val location = locationService
                .buildFlow()
                .catch { }
                .firstOrNull() ?: return@launch

            val address: String = runCatching {
                geocodingService.resolveAddress(location)
            }.getOrNull() ?: return@launch

            onAddressChange(
                address = address,
                lat = location.latitude.toString(),
                lon = location.longitude.toString(),
            )
        }
    }

    override fun onRequestLocationPermissionCompleted() {
        requestLocationPermission.tryEmit(false)
    }
}
