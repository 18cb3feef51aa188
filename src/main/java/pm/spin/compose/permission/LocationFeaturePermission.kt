/*
 * Maps each location access level to its Android manifest permission string.
 */
package pm.spin.compose.permission

public enum class LocationFeaturePermission(
    public val value: String,
) {
    ACCESS_COARSE_LOCATION(android.Manifest.permission.ACCESS_COARSE_LOCATION),
    ACCESS_FINE_LOCATION(android.Manifest.permission.ACCESS_FINE_LOCATION),
}
