/*
 * Gives the shared permission flow the camera permission, its icon and localized dialog texts, and
 * sends each way that flow can end to a single completion callback.
 */
package pm.spin.compose.permission

import android.Manifest
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import pm.spin.compose.R

/**
 * Callers give only the completion callback and the UI that needs the camera; the permission
 * string and icon are fixed here.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun FeatureThatRequiresCameraPermission(
    onFlowCompleted: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The strings for both the rationale and the denied dialogs are read through this context each
    // time the function composes.
    val context = LocalContext.current
    // onFlowCompleted is used for the settings, dismiss and content paths. In the content path it
    // is called right after content() within the same lambda, so it runs each time that lambda
    // composes.
    FeatureThatRequiresPermission(
        permissionOptions = PermissionOptions(
            permission = Manifest.permission.CAMERA,
            icon = Icons.Default.PhotoCamera,
            rationaleTitle = context.getString(R.string.android_permission_camera_rationale_title),
            rationaleDescription = context.getString(R.string.android_permission_camera_rationale_description),
            rationalePositiveText = context.getString(R.string.android_permission_camera_rationale_positive_text),
            rationaleNegativeText = context.getString(R.string.android_permission_camera_rationale_negative_text),
            permissionDeniedTitle = context.getString(R.string.android_permission_camera_permission_denied_title),
            permissionDeniedDescription = context.getString(R.string.android_permission_camera_permission_denied_description),
            permissionDeniedPositiveText = context.getString(R.string.android_permission_camera_permission_denied_positive_text),
            permissionDeniedNegativeText = context.getString(R.string.android_permission_camera_permission_denied_negative_text),
        ),
        onNavigateToSettingsScreen = onFlowCompleted,
        onFlowDismiss = onFlowCompleted,
        content = { content(); onFlowCompleted() }
    )
}
