/*
 * Holds a fixed composable lambda that draws the ride-issue row with a click that does nothing.
 */
package pm.spin.report_issue.ui.home

import androidx.compose.runtime.Composable

internal val rideIssueRow: @Composable () -> Unit = {
    IssueRow(issue = Issue.RideIssue, onClick = {})
}
