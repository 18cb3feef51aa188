/*
 * Holds an address with its latitude and longitude, all as strings.
 */
package pm.spin.spin_core.usecase

data class LocationResource(val address: String, val lat: String, val lon: String)
