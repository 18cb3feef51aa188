/*
 * Sets which issues the menu view model exposes, and in what order. Chat is not included.
 */
@file:JvmName("HomeScreenViewModelKt")

package pm.spin.report_issue.ui.home

internal val ISSUES = listOf(
    Issue.ImproperRiding,
    Issue.ImproperParking,
    Issue.DamagedVehicle,
    Issue.RideIssue,
    Issue.Other
)
