package pm.spin.utils

import android.util.Log

/**
 * Abstraction for [Log] so it was not directly called.
 * Controls the ON_OFF states for all logs.
 */
object Logger {

    /**
     * [isEnableLog] disables/enables logging. Disabled by default.
     */
    var isEnableLog = false

    fun d(tag: String, msg: String?) {
        if (isEnableLog) {
            // Null or empty messages are never written, even when enabled; e and i follow the same
            // rule.
            if (!msg.isNullOrEmpty()) {
                Log.d(tag, msg)
            }
        }
    }

    fun e(tag: String, msg: String?) {
        if (isEnableLog) {
            if (!msg.isNullOrEmpty()) {
                Log.e(tag, msg)
            }
        }
    }

    fun i(tag: String, msg: String?) {
        if (isEnableLog) {
            if (!msg.isNullOrEmpty()) {
                Log.i(tag, msg)
            }
        }
    }
}
