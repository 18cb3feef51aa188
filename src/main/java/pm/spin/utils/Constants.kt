/*
 * Shared string constants; most hold their own name as value, and one is the multipart form-data
 * media type.
 */
package pm.spin.utils

const val BASE_URL = "BASE_URL"
const val BROADCAST_ACTION_CARDADDED = "CARDADDED"
const val REGION = "REGION"
const val MULTIPART_FORM_DATA = "multipart/form-data"
const val VIEW_TYPE = "VIEW_TYPE"
const val PROMO_CODE = "PROMO_CODE"
