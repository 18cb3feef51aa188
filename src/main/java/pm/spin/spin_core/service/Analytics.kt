/*
 * Contract for sending analytics events, the user ID and user properties.
 */
package pm.spin.spin_core.service

import org.json.JSONObject

interface Analytics {
    fun setEventUploadThreshold(eventUploadPeriodMillis: Int)
    fun logEvent(eventType: String, eventProperties: JSONObject?)
    fun setUserId(userId: String?)
    fun setUserProperties(userProperties: JSONObject)
}
