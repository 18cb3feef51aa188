/*
 * Holds navigation route names and the status strings that the welcome activity compares against.
 */
package pm.spin.spin_access

const val WelcomeScreenDestination = "welcome_screen_destination"
/**
 * The braces mark a route argument that is filled with a status string.
 */
const val SpinAccessDetailsScreenDestination = "spin_access_details_screen_destination/{spinAccessStatus}"

const val SPIN_ACCESS_STATUS_ACTIVE = "active"
const val SPIN_ACCESS_STATUS_NEGATIVE_BALANCE = "negativeBalance"
const val SPIN_ACCESS_STATUS_REJECTED = "rejected"
const val SPIN_ACCESS_STATUS_NEED_MORE_INFORMATION = "needMoreInformation"
const val SPIN_ACCESS_STATUS_IN_REVIEW = "inReview"
