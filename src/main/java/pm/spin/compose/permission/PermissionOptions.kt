/*
 * Bundles the permission name, its icon and the titles, descriptions and button texts of the
 * rationale and permission-denied dialogs into one value.
 */
package pm.spin.compose.permission

import androidx.compose.ui.graphics.vector.ImageVector

data class PermissionOptions(
    val permission: String,
    val icon: ImageVector,
    val rationaleTitle: String,
    val rationaleDescription: String,
    val rationalePositiveText: String,
    val rationaleNegativeText: String,
    val permissionDeniedTitle: String,
    val permissionDeniedDescription: String,
    val permissionDeniedPositiveText: String,
    val permissionDeniedNegativeText: String,
)
