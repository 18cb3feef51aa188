/*
 * Wraps location-gated UI in the generic permission flow: it builds a PermissionOptions from the
 * chosen LocationFeaturePermission's manifest string, a location icon and eight localized dialog
 * strings, then hands it to FeatureThatRequiresPermission. The same onFlowCompleted callback
 * serves as the settings-navigation handler and the dismiss handler, and is also called right
 * after content inside the trailing lambda. The caller therefore receives one identical signal
 * from all three paths.
 */
package pm.spin.compose.permission

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import pm.spin.compose.R

/**
 * The opt-in is required because the Accompanist permissions API used through this flow is marked
 * experimental.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
public fun FeatureThatRequiresLocation(
    permission: LocationFeaturePermission,
    onFlowCompleted: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Context used for getting strings from string resources.
    val context = LocalContext.current

    // Define relevant strings.
    val options =
        PermissionOptions(
            permission = permission.value,
            icon = Icons.Filled.LocationOn,
            rationaleTitle =
                context.getString(
                    R.string.android_permission_location_rationale_title,
                ),
            rationaleDescription =
                context.getString(
                    R.string.android_permission_location_rationale_description,
                ),
            rationalePositiveText =
                context.getString(
                    R.string.android_permission_location_rationale_positive_text,
                ),
            rationaleNegativeText =
                context.getString(
                    R.string.android_permission_location_rationale_negative_text,
                ),
            permissionDeniedTitle =
                context.getString(
                    R.string.android_permission_location_permission_denied_title,
                ),
            permissionDeniedDescription =
                context.getString(
                    R.string.android_permission_location_permission_denied_description,
                ),
            permissionDeniedPositiveText =
                context.getString(
                    R.string.android_permission_location_permission_denied_positive_text,
                ),
            permissionDeniedNegativeText =
                context.getString(
                    R.string.android_permission_location_permission_denied_negative_text,
                ),
        )

    // Settings navigation and dismissal share onFlowCompleted, so the callback alone cannot tell
    // these two outcomes apart.
    FeatureThatRequiresPermission(
        permissionOptions = options,
        onNavigateToSettingsScreen = onFlowCompleted,
        onFlowDismiss = onFlowCompleted,
    ) {
        content()
        // This sits in the same lambda as content, so it runs each time that lambda runs, directly
        // after content is emitted.
        onFlowCompleted()
    }
}
