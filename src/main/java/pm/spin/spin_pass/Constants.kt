/*
 * Relative REST paths and navigation route names for the spin pass feature; braces such as
 * {rateId} are Retrofit placeholders that PassApi fills from its @Path arguments.
 */
package pm.spin.spin_pass

internal const val DOWNLOAD_PASS_RATES = "/api/v1/spin_pass_rates"
internal const val GET_SPIN_PASS_BY_RATE_ID = "/api/v1/spin_pass_rates/{rateId}"
internal const val DOWNLOAD_USER_SPIN_PASSES = "/api/v1/spin_passes"
/**
 * Same path as DOWNLOAD_USER_SPIN_PASSES; PassApi tells them apart only by HTTP method, GET for
 * listing and POST for purchase.
 */
internal const val PURCHASE_SPIN_PASS = "/api/v1/spin_passes"

internal const val UPDATE_SPIN_PASS_AUTO_RENEW_STATUS =
    "/api/v1/spin_passes/{rateId}/auto_renew"

internal const val SpinPassListDestination = "spin_pass_list"
internal const val SpinPassTermsDestination = "spin_pass_terms"
