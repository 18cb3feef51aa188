/*
 * Records only the most recent analytics event so callers can read it back afterwards; user id,
 * user properties and upload threshold calls are accepted and ignored.
 */
package pm.spin.spin_core.test

import org.json.JSONObject

import pm.spin.spin_core.service.Analytics

class FakeAnalytics : Analytics {
    /**
     * Null until logEvent is first called; each later call overwrites both fields, so earlier
     * events are not kept.
     */
    var logEventCalledEventType: String? = null
        private set
    var logEventCalledEventProperties: JSONObject? = null
        private set

    override fun logEvent(eventType: String, eventProperties: JSONObject?) {
        logEventCalledEventType = eventType
        logEventCalledEventProperties = eventProperties
    }

    override fun setUserId(userId: String?) {
        // No-op
    }

    override fun setUserProperties(userProperties: JSONObject) {
        // No-op
    }

    override fun setEventUploadThreshold(eventUploadPeriodMillis: Int) {
        // No-op
    }
}
