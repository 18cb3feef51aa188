/*
 * Gates a composable behind one runtime permission, choosing among three outcomes through the
 * Accompanist PermissionRequired wrapper: the protected content when granted, a dialog driven by a
 * stored rationale preference when not granted, or a dialog leading to app settings when the
 * permission cannot be requested. The preference state and the permission state are passed in
 * separately, and their default values are remembered for permissionOptions.permission. Once
 * access is granted, showRationaleAgain is called on every composition of the content, so a later
 * revocation starts with the rationale again.
 */
package pm.spin.compose.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionRequired
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState
import pm.spin.compose.dialog.AlertWithIcon

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun FeatureThatRequiresPermission(
    permissionOptions: PermissionOptions,
    onNavigateToSettingsScreen: () -> Unit,
    onFlowDismiss: () -> Unit,
    permissionState: PermissionState = rememberPermissionState(permissionOptions.permission),
    permissionPreferencesState: PermissionPreferencesState = rememberPermissionPreferencesState(permissionOptions.permission),
    content: @Composable () -> Unit,
) {
    // The context is read here during composition because the click lambdas below run outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current

    PermissionRequired(
        permissionState = permissionState,
        permissionNotGrantedContent = {
            when (permissionPreferencesState.shouldShowRationale) {
                // Rationale dialog: accepting launches the system permission request, while
                // declining stores doNotShowRationaleAgain before handing control to
                // onFlowDismiss.
                PreferenceShowRationale.Yes -> {
                    AlertWithIcon(icon = permissionOptions.icon,
                        title = permissionOptions.rationaleTitle,
                        description = permissionOptions.rationaleDescription,
                        positiveActionText = permissionOptions.rationalePositiveText.uppercase(),
                        onPositiveActionClick = {
                            permissionState.launchPermissionRequest()
                        },
                        negativeActionText = permissionOptions.rationaleNegativeText.uppercase(),
                        onNegativeActionClick = {
                            permissionPreferencesState.doNotShowRationaleAgain()
                            onFlowDismiss()
                        })
                }
                // Denied dialog: the settings screen is started first and the caller is told
                // afterwards, so the callback runs after the settings activity has been requested.
                PreferenceShowRationale.No -> {
                    AlertWithIcon(icon = permissionOptions.icon,
                        title = permissionOptions.permissionDeniedTitle,
                        description = permissionOptions.permissionDeniedDescription,
                        positiveActionText = permissionOptions.permissionDeniedPositiveText.uppercase(),
                        onPositiveActionClick = {
                            context.navigateToSettingsScreen()
                            onNavigateToSettingsScreen()
                        },
                        negativeActionText = permissionOptions.permissionDeniedNegativeText.uppercase(),
                        onNegativeActionClick = onFlowDismiss)
                }
                // While the preference is Loading, or has any other value, nothing is drawn, so
                // neither dialog appears before the stored choice is read.
                PreferenceShowRationale.Loading -> {
                    // NOP
                }
                else -> {
                    // NOP
                }
            }
        },
        permissionNotAvailableContent = {
            AlertWithIcon(icon = permissionOptions.icon,
                title = permissionOptions.permissionDeniedTitle,
                description = permissionOptions.permissionDeniedDescription,
                positiveActionText = permissionOptions.permissionDeniedPositiveText.uppercase(),
                onPositiveActionClick = {
                    context.navigateToSettingsScreen()
                    onNavigateToSettingsScreen()
                },
                negativeActionText = permissionOptions.permissionDeniedNegativeText.uppercase(),
                onNegativeActionClick = onFlowDismiss)
        },
        content = {
            permissionPreferencesState.showRationaleAgain()
            content()
        })
}

/**
 * Opens this app's own details page in system settings by passing its package name as a package
 * URI to the application-details action.
 */
private fun Context.navigateToSettingsScreen() {
    Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", packageName, null)
    ).also { startActivity(it) }
}
