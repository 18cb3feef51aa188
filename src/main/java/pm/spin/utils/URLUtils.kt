/*
 * API path constants that start with /api/v1, plus one absolute helmet page URL.
 */
package pm.spin.utils

const val TRIPS_URL = "/api/v1/trips/receipts"
const val REQUEST_USER_DISCOUNTS = "/api/v1/user_discounts"
const val REQUEST_HELMET_URL = "https://www.rides.example/helmet"
const val DEDICATED_RENTAL_TRANSACTION = "/api/v1/dedicated_rental_transactions/"
const val ADD_PROMOCODE = "/api/v1/user_discounts"
