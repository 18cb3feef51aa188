/*
 * Whether a permission request is in progress and whether it was granted.
 */
package pm.spin.spin_core.service

data class PermissionState(
    val request: Boolean,
    val permission: Boolean
)
