/*
 * Defines each report category as a singleton that pairs a drawable icon ID with a string label
 * ID.
 */
package pm.spin.report_issue.ui.home

import pm.spin.report_issue.R

/**
 * Because the class is sealed, a when over Issue must cover all six objects or use else. Chat is
 * defined here even though ISSUES leaves it out.
 */
sealed class Issue(val iconResourceId: Int, val textResourceId: Int) {
    object ImproperRiding : Issue(R.drawable.improper_riding_24, R.string.report_issue_improper_riding)
    object ImproperParking : Issue(R.drawable.improper_parking_24, R.string.report_issue_parking)
    object DamagedVehicle : Issue(R.drawable.damaged_vehicle_24, R.string.report_issue_damage)
    object RideIssue : Issue(R.drawable.ride_issue_24, R.string.report_issue_ride)
    object Chat : Issue(R.drawable.live_chat_24, R.string.report_issue_live_chat)
    object Other : Issue(R.drawable.other_24, R.string.report_issue_other)
}
