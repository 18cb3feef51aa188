/*
 * Holds the string constants of the report-issue feature: navigation route names, analytics event
 * names, event property keys, and the values those properties can take.
 */
package pm.spin.report_issue

// NavDestinations
const val DamagedVehicleDestination = "damaged_vehicle_destination"
const val ImproperParkingDestination = "improper_parking_destination"
const val ImproperRidingDestination = "improper_riding_destination"
const val RideIssueDestination = "ride_issue_destination"
const val OtherDestination = "other_destination"
/**
 * The routes are plain strings, so each one has to stay distinct from the others to identify its
 * own destination.
 */
const val HomeScreenDestination = "home_screen_destination"

// service names
const val EVENT_NAME_VIEW_REPORT_ISSUE_DAMAGED_VEHICLE_SCREEN = "ViewReportIssueDamagedVehicleScreen"
const val EVENT_NAME_VIEW_REPORT_ISSUE_IMPROPER_PARKING_SCREEN =
    "ViewReportIssueImproperParkingScreen"
const val EVENT_NAME_VIEW_REPORT_ISSUE_IMPROPER_RIDING_SCREEN =
    "ViewReportIssueImproperRidingScreen"
const val EVENT_NAME_VIEW_REPORT_ISSUE_OTHER_SCREEN = "ViewReportIssueOtherScreen"
const val EVENT_NAME_VIEW_REPORT_ISSUE_RIDE_ISSUE_SCREEN = "ViewReportIssueRideIssueScreen"
const val EVENT_NAME_VIEW_REPORT_ISSUE_MENU_SCREEN = "ViewReportIssueMenuScreen"

const val EVENT_NAME_ISSUE_SUBMITTED = "IssueSubmitted"

/**
 * These property keys mix camelCase and PascalCase, and any reader of them has to match the
 * spelling exactly.
 */
const val EVENT_PROP_SCREEN_NAME = "screenName"
const val EVENT_PROP_ACCESS_POINT = "AccessPoint"
const val EVENT_PROP_ISSUE_REPORTED = "IssueReported"

// event prop values
const val EVENT_VALUE_REPORT_ISSUE_SCREEN = "ReportIssueScreen"

// event access point values
const val EVENT_VALUE_SCAN = "Scan"
const val EVENT_VALUE_LOCATE = "Locate"
const val EVENT_VALUE_SUBMIT = "Submit"
const val EVENT_VALUE_PHOTO = "Photo"
/**
 * This is the only access-point value that contains a space.
 */
const val EVENT_VALUE_REMOVE_PHOTO = "Remove Photo"


// issue upload event name
const val EVENT_NAME_ISSUE_UPLOAD_FAILED = "ReportIssueUploadFailed"
