/*
 * Exposes the saved rationale preference and the actions that change it.
 */
package pm.spin.compose.permission

interface PermissionPreferencesState {
    val shouldShowRationale: PreferenceShowRationale

    fun showRationaleAgain()

    fun doNotShowRationaleAgain()
}
