/*
 * Sends analytics through the shared Amplitude client, which is initialized with the environment's
 * API key at construction; the other methods forward straight to that client.
 */
package pm.spin.spin_core.service

import android.content.Context
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import org.json.JSONObject
import unnamed.SpinEnvVars

class AnalyticsImpl(context: Context) : Analytics {
    /**
     * Amplitude.getInstance() returns the SDK's default shared client instance.
     */
    private val amplitude: AmplitudeClient = Amplitude.getInstance()
    private val apiKey = SpinEnvVars.AMPLITUDE_API_KEY

    init {
        amplitude.initialize(context, apiKey)
    }

    override fun setEventUploadThreshold(eventUploadPeriodMillis: Int) {
        amplitude.setEventUploadThreshold(eventUploadPeriodMillis)
    }

    override fun logEvent(eventType: String, eventProperties: JSONObject?) {
        // A null property object logs the event with no properties rather than passing null on.
        if (eventProperties == null) {
            amplitude.logEvent(eventType)
        } else {
            amplitude.logEvent(eventType, eventProperties)
        }
    }

    override fun setUserId(userId: String?) {
        amplitude.setUserId(userId)
    }

    override fun setUserProperties(userProperties: JSONObject) {
        amplitude.setUserProperties(userProperties)
    }
}
